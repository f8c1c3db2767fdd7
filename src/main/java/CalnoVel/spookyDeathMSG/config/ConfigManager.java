/*
 * Loads the plugin's main config plus messages.yml and worlds.yml from the data folder, copying
 * the jar's bundled copy when a file is missing, and answers typed setting lookups. loadAllConfigs
 * must run before the messages or worlds getters, because those two fields are assigned only
 * there. The main-config getters call plugin.getConfig() on every call, so they see the latest
 * reload.
 */
package CalnoVel.spookyDeathMSG.config;

import CalnoVel.spookyDeathMSG.SpookyDeathMSG;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads and exposes the plugin's .yml configs.
 */
public class ConfigManager {

    private final SpookyDeathMSG plugin;
    /**
     * Replaced, not mutated, on each loadAllConfigs call, and null until the first one.
     */
    private FileConfiguration messagesConfig;
    private FileConfiguration worldsConfig;

    public ConfigManager(SpookyDeathMSG plugin) {
        this.plugin = plugin;
    }

    public void loadAllConfigs() {
        // Writes the bundled config.yml only when none exists; reloadConfig then rereads it from
        // disk so edits made since the last load take effect.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();

        messagesConfig = loadCustomConfig("messages.yml");
        worldsConfig = loadCustomConfig("worlds.yml");
    }

    private FileConfiguration loadCustomConfig(String fileName) {
        File file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            // With replace set to false, the jar's copy is written on first run and a file the
            // admin has edited is never overwritten.
            plugin.saveResource(fileName, false);
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        // Default values from the bundled jar resource
        InputStream defaultStream = plugin.getResource(fileName);
        // Attaching the jar's version as defaults lets lookups without an explicit fallback
        // resolve keys the on-disk file lacks; if the resource is absent, no defaults are set.
        if (defaultStream != null) {
            // Decodes explicitly as UTF-8 so non-ASCII text in the bundled file does not depend on
            // the platform charset.
            YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(
                    new InputStreamReader(defaultStream, StandardCharsets.UTF_8)
            );
            config.setDefaults(defaultConfig);
        }

        return config;
    }

    public FileConfiguration getMainConfig() {
        return plugin.getConfig();
    }

    public FileConfiguration getMessagesConfig() {
        return messagesConfig;
    }

    public FileConfiguration getWorldsConfig() {
        return worldsConfig;
    }

    /**
     * Each getter here passes its own fallback literal, which is returned when the key is unset in
     * the loaded file; for example, with no general.broadcast-radius key, getBroadcastRadius
     * yields -1.
     */
    public boolean isCancelVanilla() {
        return getMainConfig().getBoolean("general.cancel-vanilla-messages", true);
    }

    public boolean isGlobalBroadcast() {
        return getMainConfig().getBoolean("general.global-broadcast", true);
    }

    public int getBroadcastRadius() {
        return getMainConfig().getInt("general.broadcast-radius", -1);
    }

    public boolean isConsoleLogging() {
        return getMainConfig().getBoolean("general.console-logging", true);
    }

    public String getConsoleFormat() {
        return getMainConfig().getString("general.console-format",
                "[Death] %victim% died: %cause% in %world% at %x%, %y%, %z%");
    }

    public boolean isDebug() {
        return getMainConfig().getBoolean("general.debug", false);
    }

    /**
     * Returned exactly as written, with no check against a fixed set of modes and no case
     * normalisation.
     */
    public String getColorMode() {
        return getMainConfig().getString("formatting.color-mode", "BOTH");
    }

    public String getPrefix() {
        return getMainConfig().getString("formatting.prefix", "&#FF4444\u2620 ");
    }

    public String getSuffix() {
        return getMainConfig().getString("formatting.suffix", "");
    }

    public boolean isSoundEnabled() {
        return getMainConfig().getBoolean("sounds.enabled", true);
    }

    public boolean isTitleEnabled() {
        return getMainConfig().getBoolean("title.enabled", true);
    }

    public boolean isActionBarEnabled() {
        return getMainConfig().getBoolean("actionbar.enabled", false);
    }

    public boolean isKillStreakEnabled() {
        return getMainConfig().getBoolean("killstreak.enabled", true);
    }

    public boolean isRevengeEnabled() {
        return getMainConfig().getBoolean("revenge.enabled", true);
    }

    public boolean isLegendaryEnabled() {
        return getMainConfig().getBoolean("legendary.enabled", true);
    }

    /**
     * Not clamped, so any double in the file is passed through, including negative values or
     * values above 1.
     */
    public double getLegendaryChance() {
        return getMainConfig().getDouble("legendary.chance", 0.05);
    }

    public boolean isBiomeMessagesEnabled() {
        return getMainConfig().getBoolean("biome-messages.enabled", true);
    }

    public String getBiomeMode() {
        return getMainConfig().getString("biome-messages.mode", "REPLACE");
    }

    public boolean isTimeVariantsEnabled() {
        return getMainConfig().getBoolean("time-variants.enabled", true);
    }

    public boolean isNamedWeaponEnabled() {
        return getMainConfig().getBoolean("special.named-weapon.enabled", true);
    }

    public boolean isNamedMobEnabled() {
        return getMainConfig().getBoolean("special.named-mob.enabled", true);
    }

    public boolean isHoverEnabled() {
        return getMainConfig().getBoolean("interactive.hover.enabled", true);
    }

    public boolean isClickEnabled() {
        return getMainConfig().getBoolean("interactive.click.enabled", false);
    }

    public boolean isToggleEnabled() {
        return getMainConfig().getBoolean("toggle.enabled", true);
    }

    public boolean getToggleDefault() {
        return getMainConfig().getBoolean("toggle.default", true);
    }

    // === WORLDS.YML ===

    public boolean isWorldEnabled(String worldName) {
        // A listed world with no enabled key still counts as enabled. For example,
        // worlds.world_nether.enabled: false returns false, while an unlisted world_the_end
        // returns true.
        if (worldsConfig.contains("worlds." + worldName)) {
            return worldsConfig.getBoolean("worlds." + worldName + ".enabled", true);
        }
        return true; // Worlds not listed are enabled
    }

    public String getWorldPrefix(String worldName) {
        // Returns null rather than an empty string when no prefix is set, so callers need a null
        // check before concatenating.
        return worldsConfig.getString("worlds." + worldName + ".prefix", null);
    }
}
