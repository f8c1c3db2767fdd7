// The example (stubs/): the host's part only. It loads the PlaceholderAPI stand-in and the plugin through its
// plugin.yml, lets three players join and plays a few deaths, then prints what each player and the console got.
package standin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class Example {

    public static void main(String[] args) throws Exception {
        Path dataFolder = Path.of("target", "example", "plugins", "SpookyDeathMSG");
        if (Files.exists(dataFolder)) {
            try (Stream<Path> old = Files.walk(dataFolder)) {
                old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }

        StandInServer server = new StandInServer();
        server.enablePlugin(new PlaceholderAPIPlugin(),
                new PluginDescriptionFile("PlaceholderAPI", "2.11.5", PlaceholderAPIPlugin.class.getName()),
                new File("target/example/plugins/PlaceholderAPI"));
        JavaPlugin plugin = server.loadPlugin(dataFolder.toFile());

        StandInWorld world = new StandInWorld("world", 1000);
        StandInPlayer alice = server.join("Alice", new Location(world, 10, 64, -20));
        StandInPlayer bob = server.join("Bob", new Location(world, 12, 64, -18));
        StandInPlayer carol = server.join("Carol", new Location(world, 14, 70, -16));

        System.out.println("> Alice falls (day)");
        server.kill(alice, DamageCause.FALL, null);
        server.tick(40);

        System.out.println("> Bob kills Carol with a named sword (night)");
        world.setTime(18000);
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.displayName(Component.text("Gravebringer"));
        sword.setItemMeta(meta);
        bob.setItemInMainHand(sword);
        server.kill(carol, DamageCause.ENTITY_ATTACK, bob);
        server.tick(40);

        System.out.println("> Carol types /spookydeath toggle, then Bob falls into the void");
        server.dispatchCommand(carol, "spookydeath toggle");
        server.kill(bob, DamageCause.VOID, null);
        server.tick(40);

        server.disablePlugin(plugin);
        for (StandInPlayer player : server.getOnlinePlayers()) {
            System.out.println();
            System.out.println("== " + player.getName() + " received:");
            player.received.forEach(line -> System.out.println("  " + line));
        }
        System.out.println();
        System.out.println("== Console:");
        server.console.forEach(line -> System.out.println("  " + line));
    }
}
