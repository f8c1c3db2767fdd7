/*
 * Turns a Bukkit damage cause, two context flags and an optional killing entity into a three-part
 * label: a category ("pvp", "mob" or "environment"), a lowercase sub-category key and a readable
 * display name. The single static map method checks cases in a fixed order: the PvP flag first,
 * then any non-null killer entity, then specific causes by enum constant, then a few causes by
 * enum name, and finally a generic fallback. formatName supplies title-cased names for mobs and
 * for unmatched causes.
 */
package CalnoVel.spookyDeathMSG.util;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;

public class DeathCauseMapper {

    /**
     * Sub-category keys are not unique per cause: both explosion causes give "explosion", POISON
     * reuses "magic", and several causes share "generic".
     */
    public record DeathCauseInfo(String category, String subCategory, String displayName) {}

    /**
     * The first matching branch wins, so isPvP overrides both killer and cause, and a non-null
     * killer overrides cause. Once the PvP and killer branches are passed, cause must be non-null,
     * because cause.name() is called below.
     */
    public static DeathCauseInfo map(EntityDamageEvent.DamageCause cause, boolean isPvP, boolean isProjectile, Entity killer) {
        if (isPvP) {
            if (isProjectile) return new DeathCauseInfo("pvp", "projectile", "Player (Projectile)");
            // A non-projectile PvP death caused by ENTITY_EXPLOSION gets the explosion
            // sub-category. Every other non-projectile PvP cause falls through to "generic".
            if (cause == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) return new DeathCauseInfo("pvp", "explosion", "Player (Explosion)");
            return new DeathCauseInfo("pvp", "generic", "Player");
        }

        if (killer != null) {
            // The lowercased enum name becomes the sub-category key, so ZOMBIE_VILLAGER gives
            // "zombie_villager" while formatName gives "Zombie Villager" for display.
            String mobRawName = killer.getType().name().toLowerCase();
            String mobFormatted = formatName(killer.getType().name());
            
            // Handle known aliases
            if (isProjectile && killer.getType() == EntityType.DROWNED) {
                return new DeathCauseInfo("mob", "drowned", mobFormatted);
            }
            
            return new DeathCauseInfo("mob", mobRawName, mobFormatted);
        }

        // Environmental
        if (cause == EntityDamageEvent.DamageCause.FALL) return new DeathCauseInfo("environment", "fall", "Fall Damage");
        if (cause == EntityDamageEvent.DamageCause.DROWNING) return new DeathCauseInfo("environment", "drowning", "Drowning");
        if (cause == EntityDamageEvent.DamageCause.FIRE) return new DeathCauseInfo("environment", "fire", "Fire");
        if (cause == EntityDamageEvent.DamageCause.FIRE_TICK) return new DeathCauseInfo("environment", "fire_tick", "Burning");
        if (cause == EntityDamageEvent.DamageCause.LAVA) return new DeathCauseInfo("environment", "lava", "Lava");
        if (cause == EntityDamageEvent.DamageCause.VOID) return new DeathCauseInfo("environment", "void", "Void");
        if (cause == EntityDamageEvent.DamageCause.SUFFOCATION) return new DeathCauseInfo("environment", "suffocation", "Suffocation");
        if (cause == EntityDamageEvent.DamageCause.CRAMMING) return new DeathCauseInfo("environment", "cramming", "Entity Cramming");
        if (cause == EntityDamageEvent.DamageCause.STARVATION) return new DeathCauseInfo("environment", "starvation", "Starvation");
        if (cause == EntityDamageEvent.DamageCause.LIGHTNING) return new DeathCauseInfo("environment", "lightning", "Lightning");
        if (cause == EntityDamageEvent.DamageCause.MAGIC) return new DeathCauseInfo("environment", "magic", "Magic");
        // This is the wither status effect. The key "wither_effect" keeps it apart from "wither",
        // which the killer branch produces when the killer is the WITHER entity type.
        if (cause == EntityDamageEvent.DamageCause.WITHER) return new DeathCauseInfo("environment", "wither_effect", "Wither Effect");
        if (cause == EntityDamageEvent.DamageCause.CONTACT) return new DeathCauseInfo("environment", "contact", "Contact");
        if (cause == EntityDamageEvent.DamageCause.DRAGON_BREATH) return new DeathCauseInfo("environment", "dragon_breath", "Dragon Breath");
        if (cause == EntityDamageEvent.DamageCause.FREEZE) return new DeathCauseInfo("environment", "freeze", "Freezing");
        if (cause == EntityDamageEvent.DamageCause.FLY_INTO_WALL) return new DeathCauseInfo("environment", "fly_into_wall", "Kinetic Energy");
        if (cause == EntityDamageEvent.DamageCause.HOT_FLOOR) return new DeathCauseInfo("environment", "hot_floor", "Hot Floor");
        if (cause == EntityDamageEvent.DamageCause.FALLING_BLOCK) return new DeathCauseInfo("environment", "falling_block", "Falling Block");
        if (cause == EntityDamageEvent.DamageCause.THORNS) return new DeathCauseInfo("environment", "thorns", "Thorns");
        
        // Entity-related causes reach this point only when isPvP is false and killer is null, so
        // they get environment labels rather than mob labels.
        if (cause == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) return new DeathCauseInfo("environment", "explosion", "Explosion");
        if (cause == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION) return new DeathCauseInfo("environment", "explosion", "Explosion");
        if (cause == EntityDamageEvent.DamageCause.PROJECTILE) return new DeathCauseInfo("environment", "generic", "Projectile");
        if (cause == EntityDamageEvent.DamageCause.POISON) return new DeathCauseInfo("environment", "magic", "Poison");
        if (cause == EntityDamageEvent.DamageCause.CUSTOM) return new DeathCauseInfo("environment", "custom", "Custom");
        if (cause == EntityDamageEvent.DamageCause.KILL) return new DeathCauseInfo("environment", "kill_command", "Kill Command");
        if (cause == EntityDamageEvent.DamageCause.ENTITY_ATTACK) return new DeathCauseInfo("environment", "generic", "Entity Attack");
        if (cause == EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK) return new DeathCauseInfo("environment", "generic", "Sweep Attack");

        // Causes matched by name
        String enumName = cause.name();
        if (enumName.equals("SONIC_BOOM")) return new DeathCauseInfo("environment", "sonic_boom", "Sonic Boom");
        if (enumName.equals("WORLD_BORDER")) return new DeathCauseInfo("environment", "world_border", "World Border");
        if (enumName.equals("CAMPFIRE")) return new DeathCauseInfo("environment", "campfire", "Campfire");
        if (enumName.equals("DRYOUT")) return new DeathCauseInfo("environment", "dryout", "Drying Out");

        // Any cause not matched above keeps the "generic" key with a formatted name; for example,
        // MELTING becomes "Melting".
        return new DeathCauseInfo("environment", "generic", formatName(enumName));
    }

    /**
     * The method lowercases the input, splits it on underscores, capitalises the first letter of
     * each non-empty part and joins the parts with spaces. Empty parts from leading, trailing or
     * doubled underscores are skipped, and trim drops the last space. For example, "CAVE_SPIDER"
     * becomes ["cave","spider"] and then "Cave Spider", and "" yields "".
     */
    private static String formatName(String input) {
        String[] parts = input.toLowerCase().split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1)).append(" ");
            }
        }
        return sb.toString().trim();
    }
}
