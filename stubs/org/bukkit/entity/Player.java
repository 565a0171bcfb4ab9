// Stand-in for the Bukkit API: an online player. Messages go to the server console; operators hold
// every permission, other players none.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory openInventory;

    public Player(String name, UUID uuid) { super(name, uuid); }

    @Override
    public void sendMessage(String message) { Bukkit.getServer().print(getName(), message); }

    /**
     * Only operator status counts here, unlike Bukkit, which also honours granted and default
     * permissions.
     */
    @Override
    public boolean hasPermission(String permission) { return Bukkit.getServer().isOp(getName()); }

    public PlayerInventory getInventory() { return inventory; }
    /**
     * Always a fixed spot, unlike Bukkit, which gives the player's real position.
     */
    public Location getLocation() { return new Location(new World("world"), 0.5, 64, 0.5); }
    public Inventory getOpenInventory() { return openInventory; }

    public void openInventory(Inventory inv) {
        closeInventory();
        openInventory = inv;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryOpenEvent(inv, this));
    }

    public void closeInventory() {
        if (openInventory == null) return;
        Inventory closed = openInventory;
        openInventory = null;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(closed, this));
    }
}
