// Stand-in for the Bukkit API: fired when a player clicks a slot of the inventory they have open.
// Unless cancelled, the server moves the clicked item into the player's own inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryEvent {
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, Player player, int slot) {
        super(inventory, player);
        this.slot = slot;
    }

    public Player getWhoClicked() { return getPlayer(); }
    public int getSlot() { return slot; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
