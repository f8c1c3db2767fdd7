// Stand-in of the Paper 1.20.4 API (stubs/), for building and trying the plugin here; not the real API.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private Component displayName;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** A copy of the item's meta, as on a server; setItemMeta stores it back. Air has none. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        Component[] name = {displayName};
        return new ItemMeta() {
            public boolean hasDisplayName() {
                return name[0] != null;
            }

            public Component displayName() {
                return name[0];
            }

            public void displayName(Component displayName) {
                name[0] = displayName;
            }
        };
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta == null ? null : meta.displayName();
        return true;
    }
}
