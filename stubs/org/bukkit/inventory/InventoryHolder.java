// Stand-in for the Bukkit API: what owns an inventory; the plugin's menus pass none.
package org.bukkit.inventory;

public interface InventoryHolder {
}
