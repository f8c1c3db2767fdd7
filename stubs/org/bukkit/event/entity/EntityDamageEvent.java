// Stand-in of the Paper 1.20.4 API (stubs/), for building and trying the plugin here; not the real API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    private final Entity entity;
    private final DamageCause cause;
    private final double damage;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        this.entity = damagee;
        this.cause = cause;
        this.damage = damage;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }

    /**
     * Returns the constructor's damage unchanged; Bukkit sums the base damage with all modifiers
     * such as armor.
     */
    public double getFinalDamage() {
        return damage;
    }

    public enum DamageCause {
        BLOCK_EXPLOSION, CAMPFIRE, CONTACT, CRAMMING, CUSTOM, DRAGON_BREATH, DROWNING, DRYOUT,
        ENTITY_ATTACK, ENTITY_EXPLOSION, ENTITY_SWEEP_ATTACK, FALL, FALLING_BLOCK, FIRE, FIRE_TICK,
        FLY_INTO_WALL, FREEZE, HOT_FLOOR, KILL, LAVA, LIGHTNING, MAGIC, MELTING, POISON, PROJECTILE,
        SONIC_BOOM, STARVATION, SUFFOCATION, SUICIDE, THORNS, VOID, WITHER, WORLD_BORDER
    }
}
