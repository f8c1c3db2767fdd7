package CalnoVel.spookyDeathMSG.managers;

import CalnoVel.spookyDeathMSG.SpookyDeathMSG;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ToggleManager {

    private final SpookyDeathMSG plugin;
    private final Map<UUID, Boolean> toggles = new ConcurrentHashMap<>();
    private final File dataFile;
    /**
     * Holds the loaded file contents. saveToggles writes into it and then saves it, so keys read
     * at load and never changed are written back as they were.
     */
    private FileConfiguration dataConfig;

    public ToggleManager(SpookyDeathMSG plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "toggles.yml");
        loadToggles();
    }

    private void loadToggles() {
        // Creating an empty file first means the load below always has a file to read. A failed
        // creation is only logged.
        if (!dataFile.exists()) {
            try {
                dataFile.getParentFile().mkdirs();
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().warning("Could not create toggles.yml: " + e.getMessage());
            }
        }
        // Runs even if creation failed, which gives an empty configuration and no stored toggles.
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);

        if (dataConfig.isConfigurationSection("toggles")) {
            for (String key : dataConfig.getConfigurationSection("toggles").getKeys(false)) {
                try {
                    // Keys that are not valid UUIDs are skipped.
                    UUID uuid = UUID.fromString(key);
                    toggles.put(uuid, dataConfig.getBoolean("toggles." + key));
                } catch (IllegalArgumentException ignored) {}
            }
        }
    }

    public void saveToggles() {
        for (Map.Entry<UUID, Boolean> entry : toggles.entrySet()) {
            dataConfig.set("toggles." + entry.getKey().toString(), entry.getValue());
        }
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save toggles.yml: " + e.getMessage());
        }
    }

    public boolean isEnabled(UUID playerUUID) {
        // The default is read from the config on every call, so players without an entry follow
        // any change to it.
        return toggles.getOrDefault(playerUUID, plugin.getConfigManager().getToggleDefault());
    }

    public void toggle(UUID playerUUID) {
        // Flips the effective value, so a player without an entry stores the opposite of the
        // current default.
        boolean current = isEnabled(playerUUID);
        toggles.put(playerUUID, !current);
    }

    public void setEnabled(UUID playerUUID, boolean enabled) {
        toggles.put(playerUUID, enabled);
    }
}
