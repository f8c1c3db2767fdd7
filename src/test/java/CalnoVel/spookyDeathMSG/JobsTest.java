package CalnoVel.spookyDeathMSG;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** One test for each job in jobs.md, through the plugin as the stand-in server runs it. */
class JobsTest extends PluginTestBase {

    /**
     * Legendary chance 0 keeps the legendary line from replacing the expected one; the legendary
     * test sets 1.0 to force it instead.
     */
    private static final String NO_LEGENDARY = "legendary:\n  chance: 0\n";

    @Test
    void startsWithItsFilesAndCleansRevengeOnATimer() throws Exception {
        // With a window of -1, any record is already expired when the timer runs. After 1199 ticks
        // the timer has not fired and isRevenge with 1000 still holds. At tick 1200 the timer's
        // cleanup removes the record, so isRevenge fails even though its own window is still 1000.
        start("config.yml", NO_LEGENDARY + "revenge:\n  time-window: -1\n");
        for (String file : List.of("config.yml", "messages.yml", "worlds.yml")) {
            assertTrue(dataFolder.resolve(file).toFile().isFile(), file);
        }
        assertTrue(server.console.contains("[SpookyDeathMSG] SpookyDeathMSG enabled."));

        var revenge = plugin.getRevengeManager();
        revenge.recordKill(alice.getUniqueId(), bob.getUniqueId());
        server.tick(1199);
        assertTrue(revenge.isRevenge(bob.getUniqueId(), alice.getUniqueId(), 1000));
        revenge.recordKill(alice.getUniqueId(), bob.getUniqueId());
        server.tick(1);
        assertFalse(revenge.isRevenge(bob.getUniqueId(), alice.getUniqueId(), 1000));
    }

    @Test
    void deathMessageByCauseWithHoverAndConsoleLine() throws Exception {
        start("config.yml", NO_LEGENDARY);
        // The killer's main-hand item supplies the weapon name, here "Diamond Sword".
        bob.setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
        server.kill(alice, DamageCause.ENTITY_ATTACK, bob);

        assertEquals(List.of("☠ Alice was slain by Bob with Diamond Sword."), bob.received);
        // received holds plain text, while chat keeps the Component, so the colour and hover are
        // checked on the Component.
        Component message = bob.chat.get(0);
        assertTrue(MiniMessage.miniMessage().serialize(message).contains("#ff4444"));
        assertEquals(HoverEvent.Action.SHOW_TEXT, message.hoverEvent().action());
        assertTrue(server.console.contains("[SpookyDeathMSG] [Death] Alice died: Player in world at 0, 64, 0"));
    }

    @Test
    void worldsTurnOffOrGiveTheirOwnPrefixAndLines() throws Exception {
        // The world named "world" gets its own prefix and fall line; the world named "quiet" is
        // disabled.
        start("config.yml", NO_LEGENDARY, "worlds.yml",
                "worlds:\n  world:\n    prefix: '[W] '\n    messages:\n      fall: ['%victim% hit the ground']\n"
                        + "  quiet:\n    enabled: false\n");
        server.kill(alice, DamageCause.FALL, null);
        assertEquals(List.of("[W] Alice hit the ground"), bob.received);

        StandInPlayer carol = server.join("Carol", new Location(new StandInWorld("quiet", 0), 0, 0, 0));
        server.kill(carol, DamageCause.FALL, null);
        // In a disabled world the plugin adds nothing, so only the vanilla line arrives; the size
        // of 2 proves no plugin line came too.
        assertEquals("Carol died", bob.received.get(1), "vanilla message stays in a disabled world");
        assertEquals(2, bob.received.size());
    }

    @Test
    void legendaryLineWithItsSoundAndNightExtraLine() throws Exception {
        start("config.yml", "legendary:\n  chance: 1.0\n");
        server.kill(alice, DamageCause.FALL, null);
        // The sound arrives one tick after the death, not at once.
        server.tick(1);
        assertEquals("☠ The void itself whispers Alice's name...", bob.received.get(0));
        assertTrue(bob.received.contains("[sound] UI_TOAST_CHALLENGE_COMPLETE"));

        restart("config.yml", NO_LEGENDARY);
        // Time 18000 is night, so the extra night line may be sent.
        world.setTime(18000);
        boolean extra = false;
        // The night line is random, so up to 60 deaths are tried. Each time it must still be
        // absent after 19 ticks and may appear only on the 20th.
        for (int i = 0; i < 60 && !extra; i++) {
            server.kill(alice, DamageCause.FALL, null);
            server.tick(19);
            assertFalse(bob.received.contains("☠ Something moves where Alice fell..."));
            server.tick(1);
            extra = bob.received.contains("☠ Something moves where Alice fell...");
        }
        assertTrue(extra);
    }

    @Test
    void killStreakLinesShutdownAndResetOnNonPvpDeath() throws Exception {
        // Revenge is off so that Alice killing Bob back is not announced as revenge and only the
        // shutdown line is checked.
        start("config.yml", NO_LEGENDARY + "revenge:\n  enabled: false\n");
        for (int i = 0; i < 3; i++) {
            server.kill(alice, DamageCause.ENTITY_ATTACK, bob);
        }
        assertTrue(alice.received.contains("☠ Bob is on a killing spree! (3 kills)"));

        server.kill(alice, DamageCause.ENTITY_ATTACK, bob);
        server.kill(bob, DamageCause.ENTITY_ATTACK, alice);
        // Bob had four kills, so the shutdown line names a spree of 4.
        assertTrue(alice.received.contains("☠ Alice ended Bob's spree of 4."));

        for (int i = 0; i < 3; i++) {
            server.kill(alice, DamageCause.ENTITY_ATTACK, bob);
        }
        // A fall death resets Bob's streak of 3 without a shutdown line, so the next PvP kill adds
        // no second "ended" line and the count stays 1.
        server.kill(bob, DamageCause.FALL, null);
        server.kill(bob, DamageCause.ENTITY_ATTACK, alice);
        assertEquals(1, alice.received.stream().filter(line -> line.contains("ended")).count());
    }

    @Test
    void revengeIsAnnouncedOnce() throws Exception {
        start("config.yml", NO_LEGENDARY);
        server.kill(alice, DamageCause.ENTITY_ATTACK, bob);
        server.kill(bob, DamageCause.ENTITY_ATTACK, alice);
        // A second kill of Bob by Alice must not repeat the revenge line.
        server.kill(bob, DamageCause.ENTITY_ATTACK, alice);
        assertEquals(List.of("☠ Alice returned from the grave for revenge on Bob!"),
                alice.received.stream().filter(line -> line.contains("revenge")).toList());
    }

    @Test
    void victimKillerAndBroadcastSoundsWithACustomName() throws Exception {
        // The custom sound name has a capital letter; the broadcast reaches bystanders in lower
        // case.
        start("config.yml", NO_LEGENDARY + "sounds:\n  broadcast-sound:\n    enabled: true\n    sound: custom.Spooky\n");
        // Carol is only a bystander: the victim gets the wither sound and the killer the orb
        // sound, while Carol gets the broadcast sound.
        StandInPlayer carol = server.join("Carol", new Location(world, 1, 64, 1));
        server.kill(alice, DamageCause.ENTITY_ATTACK, bob);
        server.tick(1);
        assertTrue(alice.received.contains("[sound] ENTITY_WITHER_SPAWN"));
        assertTrue(bob.received.contains("[sound] ENTITY_EXPERIENCE_ORB_PICKUP"));
        assertTrue(carol.received.contains("[sound] custom.spooky"));
    }

    @Test
    void titleAndActionBarGoToTheVictim() throws Exception {
        // A lava death has no killer, so %killer_or_cause% becomes "Lava", and the default world's
        // biome gives "Plains".
        start("config.yml", NO_LEGENDARY + "actionbar:\n  enabled: true\n  text: '%killer_or_cause% in %biome%'\n");
        server.kill(alice, DamageCause.LAVA, null);
        // The title is sent one tick after the death, and only to the victim.
        assertFalse(alice.received.contains("[title] YOU DIED / Lava"));
        server.tick(1);
        assertTrue(alice.received.contains("[title] YOU DIED / Lava"));
        assertTrue(alice.received.contains("[actionbar] Lava in Plains"));
        assertFalse(bob.received.stream().anyMatch(line -> line.startsWith("[title]")));
    }

    @Test
    void toggleWithCooldownSurvivesARestart() throws Exception {
        start("config.yml", NO_LEGENDARY);
        // The first toggle flips Alice to disabled and starts the 3-second cooldown. "toggle on"
        // then gets the cooldown line, and "flip" fails the argument check, so the usage line
        // follows. The console sender's reply goes to the console log.
        server.dispatchCommand(alice, "spookydeath toggle");
        server.dispatchCommand(alice, "spookydeath toggle on");
        server.dispatchCommand(alice, "spookydeath flip");
        server.dispatchCommand(server.consoleSender, "spookydeath toggle");
        assertEquals(List.of("Spooky death messages disabled.", "Wait 3s before toggling again.",
                "/spookydeath toggle [on|off]"), alice.received);
        assertEquals("Only players can toggle death messages.", server.console.get(server.console.size() - 1));

        // Alice's disabled state was saved on disable and read back, so she gets no death message
        // after the restart.
        restart("config.yml", NO_LEGENDARY);
        server.kill(bob, DamageCause.FALL, null);
        assertTrue(alice.received.isEmpty());
        // Only the first line is checked, since Bob can receive more lines after the death
        // message.
        assertEquals(List.of("☠ Bob fell to their doom."), bob.received.subList(0, 1));
    }

    @Test
    void placeholderApiPlaceholdersInDeathMessages() throws Exception {
        // PlaceholderAPI is enabled before the plugin loads, so the check in onEnable finds it.
        // start is not used, so only Carol joins here.
        server = new StandInServer();
        server.enablePlugin(new PlaceholderAPIPlugin(),
                new PluginDescriptionFile("PlaceholderAPI", "2", PlaceholderAPIPlugin.class.getName()), new File("unused"));
        Files.writeString(dataFolder.resolve("config.yml"), NO_LEGENDARY);
        Files.writeString(dataFolder.resolve("messages.yml"),
                "default: '%victim%: %spookydeath_killstreak% %spookydeath_toggle% %spookydeath_version% %other_x%'\n");
        plugin = (SpookyDeathMSG) server.loadPlugin(dataFolder.toFile());
        StandInPlayer carol = server.join("Carol", new Location(world, 0, 64, 0));
        server.kill(carol, DamageCause.FALL, null);
        // The plugin's own placeholders are filled, while %other_x% has no expansion and is left
        // as written.
        assertEquals("☠ Carol: 0 Enabled 1.0.0 %other_x%", carol.received.get(0));
        assertNotNull(server.getPlugin("PlaceholderAPI"));
        assertTrue(server.console.contains("[SpookyDeathMSG] Hooked into PlaceholderAPI."));
    }
}
