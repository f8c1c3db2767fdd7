package CalnoVel.spookyDeathMSG.util;

import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class PlaceholderUtil {

    // Replace each key of the map (such as %victim%) by its value
    public static String applyPlaceholders(String text, Map<String, String> placeholders) {
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue());
        }
        return text;
    }

    // Fill PlaceholderAPI placeholders; only called while PlaceholderAPI is present
    public static String applyPAPI(Player player, String text) {
        return PlaceholderAPI.setPlaceholders(player, text);
    }
}
