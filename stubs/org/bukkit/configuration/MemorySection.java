// Stand-in of the Paper 1.20.4 API (stubs/), for building and trying the plugin here; not the real API.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section kept in memory: keys in insertion order, sub-sections as nested MemorySections. */
public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final String path;

    /** The root section: this must be the Configuration itself. */
    protected MemorySection() {
        this.root = (Configuration) this;
        this.path = "";
    }

    private MemorySection(Configuration root, String path) {
        this.root = root;
        this.path = path;
    }

    private String fullPath(String key) {
        return path.isEmpty() ? key : path + "." + key;
    }

    private Object getDefault(String key) {
        Configuration defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(fullPath(key));
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection section) {
                section.getKeys(true).forEach(sub -> keys.add(key + "." + sub));
            }
        });
        return keys;
    }

    @Override
    public boolean contains(String key) {
        return get(key) != null;
    }

    @Override
    public Object get(String key) {
        return get(key, getDefault(key));
    }

    @Override
    public Object get(String key, Object def) {
        int dot = key.indexOf('.');
        Object value = map.get(dot < 0 ? key : key.substring(0, dot));
        if (dot >= 0) {
            value = value instanceof MemorySection section ? section.get(key.substring(dot + 1), null) : null;
        }
        return value == null ? def : value;
    }

    @Override
    public void set(String key, Object value) {
        int dot = key.indexOf('.');
        if (dot >= 0) {
            String head = key.substring(0, dot);
            // Setting null on a dotted path whose section is missing still creates an empty
            // section here; Bukkit returns without creating sections when removing.
            if (!(map.get(head) instanceof MemorySection)) {
                map.put(head, new MemorySection(root, fullPath(head)));
            }
            ((MemorySection) map.get(head)).set(key.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(key);
        } else if (value instanceof Map<?, ?> values) {
            MemorySection section = new MemorySection(root, fullPath(key));
            values.forEach((k, v) -> section.set(String.valueOf(k), v));
            map.put(key, section);
        } else {
            map.put(key, value);
        }
    }

    /** This section as plain maps and values, for writing out. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((key, value) -> out.put(key, value instanceof MemorySection section ? section.toMap() : value));
        return out;
    }

    @Override
    public String getString(String key) {
        Object def = getDefault(key);
        return getString(key, def == null ? null : def.toString());
    }

    @Override
    public String getString(String key, String def) {
        Object value = get(key, def);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String key) {
        // A stored value that is not a number gives 0 here even when the defaults hold a number,
        // and getDouble and getBoolean below behave the same; Bukkit falls back to the default's
        // number or boolean in that case.
        return get(key) instanceof Number number ? number.intValue() : 0;
    }

    @Override
    public int getInt(String key, int def) {
        return get(key, def) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public double getDouble(String key) {
        return get(key) instanceof Number number ? number.doubleValue() : 0.0;
    }

    @Override
    public double getDouble(String key, double def) {
        return get(key, def) instanceof Number number ? number.doubleValue() : def;
    }

    @Override
    public boolean getBoolean(String key) {
        return get(key) instanceof Boolean bool && bool;
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return get(key, def) instanceof Boolean bool ? bool : def;
    }

    @Override
    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        if (get(key) instanceof List<?> values) {
            // Every element is turned into text, so a null entry becomes "null" and a nested map
            // becomes its toString; Bukkit keeps only strings and primitive wrappers and skips the
            // rest.
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    @Override
    public boolean isConfigurationSection(String key) {
        return get(key) instanceof ConfigurationSection;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String key) {
        return get(key) instanceof ConfigurationSection section ? section : null;
    }
}
