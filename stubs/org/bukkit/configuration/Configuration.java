// Stand-in of the Paper 1.20.4 API (stubs/), for building and trying the plugin here; not the real API.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
    /** Values that answer where this configuration lacks a path and no default is passed. */
    void setDefaults(Configuration defaults);

    Configuration getDefaults();
}
