// Stand-in for the Bukkit API: an event about the inventory a player has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryEvent {
    private final Inventory inventory;
    private final Player player;

    public InventoryEvent(Inventory inventory, Player player) {
        this.inventory = inventory;
        this.player = player;
    }

    public Inventory getInventory() { return inventory; }
    public Player getPlayer() { return player; }
}
