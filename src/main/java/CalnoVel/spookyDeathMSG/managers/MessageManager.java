package CalnoVel.spookyDeathMSG.managers;

import CalnoVel.spookyDeathMSG.SpookyDeathMSG;
import CalnoVel.spookyDeathMSG.config.ConfigManager;
import CalnoVel.spookyDeathMSG.util.ColorUtil;
import CalnoVel.spookyDeathMSG.util.PlaceholderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MessageManager {

    private final SpookyDeathMSG plugin;
    private final ConfigManager config;
    private final Random random = new Random();
    /**
     * Maps a full dotted path to its message lines. A single string value is stored as a
     * one-element list, so every lookup can pick by index.
     */
    private final Map<String, List<String>> messageCache = new HashMap<>();

    public MessageManager(SpookyDeathMSG plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfigManager();
        // The cache is filled only here, so getRandomMessage sees the messages config as it was
        // when this manager was built.
        cacheMessages();
    }

    private void cacheMessages() {
        messageCache.clear();
        FileConfiguration msgConfig = config.getMessagesConfig();

        // Collects every path, at any depth, whose value is a string or a list. Paths that hold
        // only sub-sections are left out.
        Set<String> keys = getAllKeys(msgConfig, "");
        for (String key : keys) {
            Object value = msgConfig.get(key);
            // Values of other types, such as numbers or booleans, are not cached, so lookups of
            // such paths fall through to the fallbacks.
            if (value instanceof List<?>) {
                messageCache.put(key, new ArrayList<>((List<String>) value));
            } else if (value instanceof String text) {
                messageCache.put(key, Collections.singletonList(text));
            }
        }

        if (config.isDebug()) {
            plugin.getLogger().info("[Debug] Cached " + messageCache.size() + " message paths.");
        }
    }

    private Set<String> getAllKeys(FileConfiguration config, String prefix) {
        Set<String> keys = new HashSet<>();
        // An empty prefix means the root, which the configuration itself serves as. A prefix that
        // does not name a section yields no keys.
        ConfigurationSection section = prefix.isEmpty() ? config : config.getConfigurationSection(prefix);
        if (section == null) return keys;

        for (String key : section.getKeys(false)) {
            // Keys are built as absolute paths, because the lookups below go through the root
            // config rather than the section. For example, prefix death and key fall give
            // death.fall.
            String fullKey = prefix.isEmpty() ? key : prefix + "." + key;
            Object value = config.get(fullKey);
            if (value instanceof List || value instanceof String) {
                keys.add(fullKey);
            }
            // Recursing into sub-sections flattens the whole tree. A section key is not added
            // itself, since its value is neither a string nor a list.
            if (config.isConfigurationSection(fullKey)) {
                keys.addAll(getAllKeys(config, fullKey));
            }
        }
        return keys;
    }

    // ─── Message Getters ────────────────────────────────────────────────────

    public String getRandomMessage(String category, String subCategory) {
        // For category player and subCategory sword, the lookup order is player.sword, then
        // player.generic, then default, then the built-in literal. This method therefore never
        // returns null.
        String key = category + "." + subCategory;
        List<String> messages = messageCache.get(key);
        if (messages == null || messages.isEmpty()) {
            messages = messageCache.get(category + ".generic");
        }
        if (messages == null || messages.isEmpty()) {
            messages = messageCache.get("default");
        }
        if (messages == null || messages.isEmpty()) {
            return "&#FF5555%victim% died.";
        }
        // The list is non-empty here, because every missing or empty case before this point either
        // fell through or returned.
        return messages.get(random.nextInt(messages.size()));
    }

    public String getWorldMessage(String worldName, String cause) {
        FileConfiguration worldsConfig = config.getWorldsConfig();
        // World name and cause are inserted into the path as given, so they must match the config
        // keys exactly.
        String path = "worlds." + worldName + ".messages." + cause;
        // Null tells the caller there is no world-specific line, whether the path is absent or its
        // list is empty.
        if (worldsConfig.contains(path)) {
            List<String> messages = worldsConfig.getStringList(path);
            if (!messages.isEmpty()) {
                return messages.get(random.nextInt(messages.size()));
            }
        }
        return null;
    }

    public String getBiomeMessage(String biome) {
        // Returns null both when the feature is off and when the biome has no lines, so a caller
        // cannot tell these cases apart.
        if (!config.isBiomeMessagesEnabled()) return null;
        FileConfiguration mainConfig = config.getMainConfig();
        String path = "biome-messages.biomes." + biome;
        if (mainConfig.contains(path)) {
            List<String> messages = mainConfig.getStringList(path);
            if (!messages.isEmpty()) {
                return messages.get(random.nextInt(messages.size()));
            }
        }
        return null;
    }

    public String getLegendaryMessage() {
        // A missing path reads as an empty list, which becomes null.
        List<String> messages = config.getMainConfig().getStringList("legendary.messages");
        if (messages.isEmpty()) return null;
        return messages.get(random.nextInt(messages.size()));
    }

    public String getNamedWeaponMessage() {
        List<String> messages = config.getMainConfig().getStringList("special.named-weapon.messages");
        if (messages.isEmpty()) return null;
        return messages.get(random.nextInt(messages.size()));
    }

    public String getNamedMobMessage() {
        List<String> messages = config.getMainConfig().getStringList("special.named-mob.messages");
        if (messages.isEmpty()) return null;
        return messages.get(random.nextInt(messages.size()));
    }

    public String getRevengeMessage() {
        List<String> messages = config.getMainConfig().getStringList("revenge.messages");
        if (messages.isEmpty()) return null;
        return messages.get(random.nextInt(messages.size()));
    }

    public String getStreakMessage(int streak) {
        FileConfiguration mainConfig = config.getMainConfig();
        // Only an exact streak count has messages. With keys 5 and 10, a streak of 7 gets null.
        String path = "killstreak.streak-messages." + streak;
        if (mainConfig.contains(path)) {
            List<String> messages = mainConfig.getStringList(path);
            if (!messages.isEmpty()) {
                return messages.get(random.nextInt(messages.size()));
            }
        }
        return null;
    }

    public String getShutdownMessage(int streak) {
        FileConfiguration mainConfig = config.getMainConfig();
        // Picks the largest numeric key that is not above the streak. With keys 3, 5 and 10 and a
        // streak of 7, threshold 5 is chosen. A streak below every key leaves -1 and returns null.
        int bestThreshold = -1;
        if (mainConfig.isConfigurationSection("killstreak.shutdown-messages")) {
            for (String key : mainConfig.getConfigurationSection("killstreak.shutdown-messages").getKeys(false)) {
                try {
                    // Keys that are not integers are skipped instead of failing the whole lookup.
                    int threshold = Integer.parseInt(key);
                    if (streak >= threshold && threshold > bestThreshold) {
                        bestThreshold = threshold;
                    }
                } catch (NumberFormatException ignored) {}
            }
        }
        // Only a threshold above zero leads to a message.
        if (bestThreshold > 0) {
            List<String> messages = mainConfig.getStringList("killstreak.shutdown-messages." + bestThreshold);
            if (!messages.isEmpty()) {
                return messages.get(random.nextInt(messages.size()));
            }
        }
        return null;
    }

    public String getNightExtraMessage() {
        List<String> messages = config.getMainConfig().getStringList("time-variants.night.extra-messages");
        if (messages.isEmpty()) return null;
        return messages.get(random.nextInt(messages.size()));
    }

    // ─── Interactive Message ────────────────────────────────────────────────

    public Component buildInteractiveMessage(String rawMessage, Map<String, String> placeholders) {
        // Placeholders are filled before colour parsing, so any colour codes inside substituted
        // values are parsed as well.
        String processed = PlaceholderUtil.applyPlaceholders(rawMessage, placeholders);
        Component message = ColorUtil.parse(processed, config.getColorMode());

        // Hover
        if (config.isHoverEnabled()) {
            List<String> hoverLines = config.getMainConfig().getStringList("interactive.hover.lines");
            if (!hoverLines.isEmpty()) {
                // Lines are joined with a newline between each pair and none after the last, so
                // three lines give two newlines.
                Component hoverComponent = Component.empty();
                for (int i = 0; i < hoverLines.size(); i++) {
                    // Each hover line gets the same placeholder values as the message body.
                    String line = PlaceholderUtil.applyPlaceholders(hoverLines.get(i), placeholders);
                    if (i > 0) hoverComponent = hoverComponent.append(Component.newline());
                    hoverComponent = hoverComponent.append(ColorUtil.parse(line, config.getColorMode()));
                }
                message = message.hoverEvent(HoverEvent.showText(hoverComponent));
            }
        }

        // Click
        if (config.isClickEnabled()) {
            String actionStr = config.getMainConfig().getString("interactive.click.action", "SUGGEST_COMMAND");
            // The value defaults to empty and has its placeholders filled the same way as the
            // message text.
            String value = config.getMainConfig().getString("interactive.click.value", "");
            value = PlaceholderUtil.applyPlaceholders(value, placeholders);

            // Action names match case-insensitively. Any unknown action, or the default, falls
            // back to suggesting the value as a command.
            ClickEvent event = switch (actionStr.toUpperCase()) {
                case "RUN_COMMAND" -> ClickEvent.runCommand(value);
                case "OPEN_URL" -> ClickEvent.openUrl(value);
                case "COPY_TO_CLIPBOARD" -> ClickEvent.copyToClipboard(value);
                default -> ClickEvent.suggestCommand(value);
            };
            message = message.clickEvent(event);
        }

        return message;
    }

    // ─── Group Prefix/Suffix ────────────────────────────────────────────────

    public String getGroupPrefix(Player player) {
        // A null player gets an empty prefix.
        if (player == null) return "";
        FileConfiguration mainConfig = config.getMainConfig();
        if (!mainConfig.isConfigurationSection("permission-groups")) return "";

        String bestPrefix = "";
        // Starting at -1 lets a group with the default priority of 0 still win.
        int bestPriority = -1;

        for (String group : mainConfig.getConfigurationSection("permission-groups").getKeys(false)) {
            String permission = mainConfig.getString("permission-groups." + group + ".permission");
            int priority = mainConfig.getInt("permission-groups." + group + ".priority", 0);

            // Because the comparison is strictly greater, the first group in section order wins
            // among groups tied at the top priority. Groups without a permission entry are never
            // considered.
            if (permission != null && player.hasPermission(permission) && priority > bestPriority) {
                bestPriority = priority;
                // If the winning group has no prefix, the result is empty, even when a
                // lower-priority group has one.
                bestPrefix = mainConfig.getString("permission-groups." + group + ".prefix", "");
            }
        }
        return bestPrefix;
    }

    public String getGroupSuffix(Player player) {
        if (player == null) return "";
        FileConfiguration mainConfig = config.getMainConfig();
        if (!mainConfig.isConfigurationSection("permission-groups")) return "";

        String bestSuffix = "";
        int bestPriority = -1;

        for (String group : mainConfig.getConfigurationSection("permission-groups").getKeys(false)) {
            String permission = mainConfig.getString("permission-groups." + group + ".permission");
            int priority = mainConfig.getInt("permission-groups." + group + ".priority", 0);

            // Uses the same selection rule as getGroupPrefix, so for the same config and player
            // both pick from the same winning group.
            if (permission != null && player.hasPermission(permission) && priority > bestPriority) {
                bestPriority = priority;
                bestSuffix = mainConfig.getString("permission-groups." + group + ".suffix", "");
            }
        }
        return bestSuffix;
    }

    // ─── Legendary Check ────────────────────────────────────────────────────

    public boolean shouldTriggerLegendary() {
        if (!config.isLegendaryEnabled()) return false;
        // nextDouble lies in [0, 1), so a chance of 0.05 triggers about 5% of the time. A chance
        // of 0 never triggers, and 1 or more always does.
        return ThreadLocalRandom.current().nextDouble() < config.getLegendaryChance();
    }

    // ─── Time Variants ──────────────────────────────────────────────────────

    public String getTimePrefix(long worldTime) {
        // When variants are disabled this returns an empty prefix, so callers can prepend it
        // without checking.
        if (!config.isTimeVariantsEnabled()) return "";
        FileConfiguration mainConfig = config.getMainConfig();

        // World time is in ticks: 23000 and above, or negative, is sunrise; 0 to 11999 is day;
        // 12000 to 12999 is sunset; 13000 to 22999 is night. For example, 12500 gives the sunset
        // prefix.
        if (worldTime >= 23000 || worldTime < 0) {
            return mainConfig.getString("time-variants.sunrise.prefix", "");
        } else if (worldTime < 12000) {
            return mainConfig.getString("time-variants.day.prefix", "");
        } else if (worldTime < 13000) {
            return mainConfig.getString("time-variants.sunset.prefix", "");
        } else {
            return mainConfig.getString("time-variants.night.prefix", "");
        }
    }

    /**
     * Uses the same ranges as getTimePrefix, but does not depend on the time-variants switch.
     */
    public String getTimeOfDay(long worldTime) {
        if (worldTime >= 23000 || worldTime < 0) return "Sunrise";
        if (worldTime < 12000) return "Day";
        if (worldTime < 13000) return "Sunset";
        return "Night";
    }

    public boolean isNight(long worldTime) {
        // Matches exactly the night branch above. For example, 13000 is night and 23000 is
        // sunrise.
        return worldTime >= 13000 && worldTime < 23000;
    }
}
