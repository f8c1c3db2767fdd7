/*
 * Registers a PlaceholderAPI expansion that resolves %spookydeath_<param>% placeholders for each
 * player from the plugin's kill-streak and toggle managers, plus the plugin version.
 */
package CalnoVel.spookyDeathMSG.hooks;

import CalnoVel.spookyDeathMSG.SpookyDeathMSG;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PlaceholderAPI integration for killstreak and other values.
 */
public class PlaceholderAPIHook extends PlaceholderExpansion {

    private final SpookyDeathMSG plugin;

    public PlaceholderAPIHook(SpookyDeathMSG plugin) {
        this.plugin = plugin;
    }

    @Override
    @NotNull
    public String getIdentifier() {
        return "spookydeath";
    }

    @Override
    @NotNull
    public String getAuthor() {
        return "DeathMsgDev";
    }

    @Override
    @NotNull
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    @Nullable
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Without a player there is no UUID to look up, so an empty string is returned.
        if (player == null) {
            return "";
        }

        // Matching is case-insensitive, so killStreak and KILLSTREAK both resolve. An unknown
        // param returns null, which PlaceholderAPI treats as an unrecognised placeholder.
        return switch (params.toLowerCase()) {
            case "killstreak" -> String.valueOf(plugin.getKillStreakManager().getStreak(player.getUniqueId()));
            case "toggle" ->
                    plugin.getToggleManager().isEnabled(player.getUniqueId()) ? "Enabled" : "Disabled";
            case "version" -> plugin.getDescription().getVersion();
            default -> null;
        };
    }
}
