package CalnoVel.spookyDeathMSG.util;

import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyFormat;

public class ColorUtil {

    // & codes and &#RRGGBB hex colours
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.builder()
            .character('&').hexColors().build();
    private static final Pattern LEGACY_CODE = Pattern.compile("&(#[0-9a-fA-F]{6}|[0-9a-fk-orA-FK-OR])");

    // Parse text by formatting.color-mode: LEGACY, MINIMESSAGE, or BOTH (the default) in one string
    public static Component parse(String text, String mode) {
        return switch (mode.toUpperCase()) {
            case "LEGACY" -> LEGACY.deserialize(text);
            case "MINIMESSAGE" -> MiniMessage.miniMessage().deserialize(text);
            default -> MiniMessage.miniMessage().deserialize(legacyToTags(text));
        };
    }

    // Turn each legacy code into its MiniMessage tag, so MiniMessage reads both kinds
    private static String legacyToTags(String text) {
        return LEGACY_CODE.matcher(text).replaceAll(match -> {
            String code = match.group(1);
            if (code.startsWith("#")) return "<" + code + ">";
            LegacyFormat format = LegacyComponentSerializer.parseChar(code.charAt(0));
            if (format.color() != null) return "<" + format.color().asHexString() + ">";
            if (format.decoration() != null) return "<" + format.decoration() + ">";
            return "<reset>";
        });
    }
}
