// Stand-in of the Paper 1.20.4 API (stubs/), for building and trying the plugin here; not the real API.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_LIGHTNING_BOLT_THUNDER,
    ENTITY_WITHER_SPAWN,
    UI_TOAST_CHALLENGE_COMPLETE
}
