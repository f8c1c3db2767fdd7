// Stand-in of the Paper 1.20.4 API (stubs/), for building and trying the plugin here; not the real API.
package org.bukkit.entity;

public enum EntityType {
    AREA_EFFECT_CLOUD,
    ARROW,
    CREEPER,
    DROWNED,
    PLAYER,
    PRIMED_TNT,
    SKELETON,
    TRIDENT,
    ZOMBIE
}
