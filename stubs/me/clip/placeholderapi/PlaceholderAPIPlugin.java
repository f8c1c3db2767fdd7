// Stand-in of PlaceholderAPI (stubs/), for building and trying the plugin here; not the real PlaceholderAPI.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/** The PlaceholderAPI plugin as the server loads it: its expansions live while it is enabled. */
public final class PlaceholderAPIPlugin extends JavaPlugin {

    @Override
    public void onDisable() {
        PlaceholderAPI.EXPANSIONS.clear();
    }
}
