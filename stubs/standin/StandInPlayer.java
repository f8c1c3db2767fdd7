// Stand-in of an online player (stubs/): it keeps all that reaches it, for the example to print and the tests
// to read. For building and trying the plugin here; not a real player.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private ItemStack itemInMainHand = new ItemStack(Material.AIR);

    /** The chat messages this player received, as sent. */
    public final List<Component> chat = new ArrayList<>();
    /** All that reached this player, in order, as plain text: chat lines, and [title], [actionbar] and [sound] lines. */
    public final List<String> received = new ArrayList<>();

    /** The UUID comes from the name, as on an offline-mode server, so a player keeps it across restarts. */
    public StandInPlayer(String name, Location location) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), EntityType.PLAYER, location);
        this.name = name;
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public PlayerInventory getInventory() {
        return () -> itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        this.itemInMainHand = item;
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
    }

    @Override
    public void sendMessage(Component message) {
        chat.add(message);
        received.add(plain(message));
    }

    @Override
    public void showTitle(Title title) {
        received.add("[title] " + plain(title.title()) + " / " + plain(title.subtitle()));
    }

    @Override
    public void sendActionBar(Component message) {
        received.add("[actionbar] " + plain(message));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        received.add("[sound] " + sound.name());
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        received.add("[sound] " + sound);
    }
}
