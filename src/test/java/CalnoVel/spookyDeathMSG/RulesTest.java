/*
 * Checks the lower-level rules directly, calling DeathCauseMapper, MessageManager and ColorUtil
 * where no running plugin is needed. Short plugin runs cover PvP source attribution, message
 * fallbacks, the revenge window, a toggles file with a bad key, the broadcast radius and biome
 * lines. The colour tests compare plain text and the set of colours found anywhere in the
 * component tree.
 */
package CalnoVel.spookyDeathMSG;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import CalnoVel.spookyDeathMSG.managers.MessageManager;
import CalnoVel.spookyDeathMSG.util.ColorUtil;
import CalnoVel.spookyDeathMSG.util.DeathCauseMapper;
import CalnoVel.spookyDeathMSG.util.DeathCauseMapper.DeathCauseInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

import standin.StandInEntity;

/** The rules and branches that the jobs rest on. */
class RulesTest extends PluginTestBase {

    private static final String NO_LEGENDARY = "legendary:\n  chance: 0\n";

    @Test
    void deathCauseMapping() {
        StandInEntity zombie = new StandInEntity.Mob(EntityType.ZOMBIE, new Location(world, 0, 0, 0));
        // A projectile with both flags true is PvP; an entity explosion with only the first flag
        // true is PvP too.
        assertEquals(new DeathCauseInfo("pvp", "projectile", "Player (Projectile)"),
                DeathCauseMapper.map(DamageCause.PROJECTILE, true, true, null));
        assertEquals(new DeathCauseInfo("pvp", "explosion", "Player (Explosion)"),
                DeathCauseMapper.map(DamageCause.ENTITY_EXPLOSION, true, false, null));
        // Without the PvP flag, an attacking entity gives a mob cause named after its type.
        assertEquals(new DeathCauseInfo("mob", "zombie", "Zombie"),
                DeathCauseMapper.map(DamageCause.ENTITY_ATTACK, false, false, zombie));
        assertEquals(new DeathCauseInfo("environment", "wither_effect", "Wither Effect"),
                DeathCauseMapper.map(DamageCause.WITHER, false, false, null));
        assertEquals(new DeathCauseInfo("environment", "sonic_boom", "Sonic Boom"),
                DeathCauseMapper.map(DamageCause.SONIC_BOOM, false, false, null));
        // Melting has no key of its own, so it falls back to generic but keeps its display name.
        assertEquals(new DeathCauseInfo("environment", "generic", "Melting"),
                DeathCauseMapper.map(DamageCause.MELTING, false, false, null));
    }

    @Test
    void pvpSourcesAndNamedKillersPickTheirLines() throws Exception {
        start("config.yml", NO_LEGENDARY);
        var location = new Location(world, 0, 64, 0);
        // The arrow's shooter is Bob at (3,64,4) and Alice is at (0,64,0), so the distance is
        // sqrt(9+16) = 5.0 blocks.
        server.kill(alice, DamageCause.PROJECTILE, new StandInEntity.Arrow(location, bob));
        server.kill(alice, DamageCause.ENTITY_EXPLOSION, new StandInEntity.Tnt(location, bob));
        // The cloud's owner Bob counts as the killer; with an empty hand the weapon reads "fists".
        server.kill(alice, DamageCause.MAGIC, new StandInEntity.Cloud(location, bob));
        // A custom name replaces the mob's type name in the line.
        server.kill(alice, DamageCause.ENTITY_ATTACK,
                new StandInEntity.Mob(EntityType.ZOMBIE, location).customName(Component.text("Grimm")));
        // An arrow shot by a mob gives the mob line with the shooter's type.
        server.kill(alice, DamageCause.PROJECTILE,
                new StandInEntity.Arrow(location, new StandInEntity.Mob(EntityType.SKELETON, location)));
        assertEquals(List.of("☠ Alice was shot by Bob from 5.0 blocks.", "☠ Alice was blown apart by Bob.",
                "☠ Alice was slain by Bob with fists.", "☠ Alice met Grimm, and did not walk away.",
                "☠ Alice was pierced by a Skeleton's arrow."), bob.received.stream().filter(line -> line.startsWith("☠ Alice")).toList());
    }

    @Test
    void messageFallbackOrder() throws Exception {
        // pvp.sword has a list, so "PS" is used. pvp.bow is missing, so it falls back to
        // pvp.generic. mob.generic is an empty list and mob.zombie is missing, so the top-level
        // default is used.
        start("messages.yml", "default: D\npvp:\n  generic: PG\n  sword: [PS]\nmob:\n  generic: []\n");
        MessageManager messages = plugin.getMessageManager();
        assertEquals("PS", messages.getRandomMessage("pvp", "sword"));
        assertEquals("PG", messages.getRandomMessage("pvp", "bow"));
        assertEquals("D", messages.getRandomMessage("mob", "zombie"));

        // A default that is a number rather than text or a list is not used; the built-in default
        // line comes back instead.
        restart("messages.yml", "default: 5\n");
        assertEquals("&#FF5555%victim% died.", plugin.getMessageManager().getRandomMessage("mob", "zombie"));
    }

    @Test
    void shutdownThresholdGroupPrefixAndTimeOfDay() throws Exception {
        // Groups "high" and "tie" share permission b and priority 5, which tests how equal
        // priorities are resolved.
        start("config.yml", "time-variants:\n  sunset:\n    prefix: S\npermission-groups:\n"
                + "  low: {permission: a, priority: 1, prefix: L}\n"
                + "  high: {permission: b, priority: 5, prefix: H}\n"
                + "  tie: {permission: b, priority: 5, prefix: T}\n");
        MessageManager messages = plugin.getMessageManager();
        // A streak of 2 gets no shutdown line and a streak of 7 does; the template is returned
        // raw, with placeholders unfilled.
        assertNull(messages.getShutdownMessage(2));
        assertEquals("&6%killer% buried %victim%'s %streak%-kill rampage.", messages.getShutdownMessage(7));

        assertEquals("", messages.getGroupPrefix(alice));
        alice.addPermission("a");
        assertEquals("L", messages.getGroupPrefix(alice));
        alice.addPermission("b");
        // With both permissions, priority 5 beats 1, and "tie" at equal priority does not replace
        // "high".
        assertEquals("H", messages.getGroupPrefix(alice));

        // The boundaries are traced: -1 and 23000 give Sunrise, 11999 Day, 12000 Sunset and 22999
        // Night.
        assertEquals(List.of("Sunrise", "Day", "Sunset", "Night", "Sunrise"),
                List.of(-1L, 11999L, 12000L, 22999L, 23000L).stream().map(messages::getTimeOfDay).toList());
        assertEquals("S", messages.getTimePrefix(12999));
        assertTrue(messages.isNight(13000));
        // 13000 counts as night and 23000 does not.
        assertFalse(messages.isNight(23000));
    }

    @Test
    void revengeOutsideTheWindowAndTogglesFileWithABadKey() throws Exception {
        // An empty start gives restart a loaded plugin to disable.
        start();
        restart("toggles.yml", "toggles:\n  not-a-uuid: false\n  " + alice.getUniqueId() + ": false\n");
        assertFalse(plugin.getToggleManager().isEnabled(alice.getUniqueId()));
        // The unparsable key is skipped without stopping the load, and Bob, who is not listed,
        // stays enabled.
        assertTrue(plugin.getToggleManager().isEnabled(bob.getUniqueId()));

        plugin.getRevengeManager().recordKill(alice.getUniqueId(), bob.getUniqueId());
        // A window of -1 puts even a fresh kill outside it.
        assertFalse(plugin.getRevengeManager().isRevenge(bob.getUniqueId(), alice.getUniqueId(), -1));
    }

    @Test
    void broadcastRadiusKeepsFarPlayersOut() throws Exception {
        // Bob stands 5 blocks from Alice, beyond the radius of 4, while Alice herself is inside
        // it.
        start("config.yml", NO_LEGENDARY + "general:\n  global-broadcast: false\n  broadcast-radius: 4\n");
        server.kill(alice, DamageCause.FALL, null);
        assertTrue(alice.received.contains("☠ Alice fell to their doom."));
        assertTrue(bob.received.isEmpty());
    }

    @Test
    void biomeLinesReplaceOrAppend() throws Exception {
        // The biome is set before start; without a mode, the deep-dark line replaces the normal
        // one.
        world.setBiome(Biome.DEEP_DARK);
        start("config.yml", NO_LEGENDARY);
        server.kill(alice, DamageCause.FALL, null);
        String biomeLine = "☠ Alice heard something in the dark. It heard them too.";
        assertEquals(List.of(biomeLine), bob.received);

        bob.received.clear();
        // In APPEND mode the normal line comes first and the biome line follows it.
        restart("config.yml", NO_LEGENDARY + "biome-messages:\n  mode: APPEND\n");
        server.kill(alice, DamageCause.FALL, null);
        assertEquals(List.of("☠ Alice fell to their doom.", biomeLine), bob.received);
    }

    @Test
    void colorModes() {
        // LEGACY reads &c and &#00ff00 but leaves <red> as text.
        Component legacy = ColorUtil.parse("&cA&#00ff00B<red>", "LEGACY");
        assertEquals("AB<red>", plain(legacy));
        assertEquals(Set.of(NamedTextColor.RED, TextColor.color(0x00ff00)), colors(legacy));

        // MINIMESSAGE reads <red> but leaves &c as text.
        Component mini = ColorUtil.parse("<red>A&c", "MINIMESSAGE");
        assertEquals("A&c", plain(mini));
        assertEquals(Set.of(NamedTextColor.RED), colors(mini));

        // BOTH turns &#00ff00 into a hex tag and &l into <bold> before MiniMessage parses the
        // result with <red>.
        Component both = ColorUtil.parse("&#00ff00A<red>B&lC", "BOTH");
        assertEquals("ABC", plain(both));
        assertEquals(Set.of(TextColor.color(0x00ff00), NamedTextColor.RED), colors(both));
        assertTrue(MiniMessage.miniMessage().serialize(both).contains("<bold>C"));
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private static Set<TextColor> colors(Component component) {
        Set<TextColor> colors = new HashSet<>();
        // The root's colour is collected and then each child's, recursively; because a set is
        // used, repeated colours count once.
        if (component.color() != null) colors.add(TextColor.color(component.color()));
        component.children().forEach(child -> colors.addAll(colors(child)));
        return colors;
    }
}
