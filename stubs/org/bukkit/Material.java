// Stand-in of the Paper 1.20.4 API (stubs/), for building and trying the plugin here; not the real API.
package org.bukkit;

public enum Material {
    AIR,
    BOW,
    DIAMOND_SWORD,
    IRON_AXE;

    public boolean isAir() {
        return this == AIR;
    }
}
