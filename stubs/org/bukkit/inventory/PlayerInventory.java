// Stand-in for the Bukkit API: a player's 36 slots; slot 0 is the main hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(36, "Inventory"); }

    /**
     * Bukkit uses the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() { return getItem(0); }
    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
}
