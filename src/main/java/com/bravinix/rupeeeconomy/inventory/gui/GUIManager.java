/*
 * Tracks which menu owns each open inventory, keyed by the Inventory object itself. openGUI
 * records the menu and then shows it. Click and open events look up that record and pass the event
 * on, and the close event removes it, so a menu receives events only between its opening and its
 * closing.
 */
package com.bravinix.rupeeeconomy.inventory.gui;

import com.bravinix.rupeeeconomy.inventory.InventoryGUI;
import com.bravinix.rupeeeconomy.inventory.InventoryHandler;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

/**
 * Knows which menu handles each open inventory. Events of inventories no menu owns are left alone.
 */
public class GUIManager {

    private final Map<Inventory, InventoryHandler> activeInventories = new HashMap<>();

    public void openGUI(InventoryGUI gui, Player player) {
        // The menu has to be recorded before openInventory, because Bukkit fires the open event
        // inside that call; handleOpen must find the menu there to run decorate, or the player
        // would see an empty inventory.
        activeInventories.put(gui.getInventory(), gui);
        player.openInventory(gui.getInventory());
    }

    public void handleClick(InventoryClickEvent event) {
        InventoryHandler handler = activeInventories.get(event.getInventory());
        if (handler != null) handler.onClick(event);
    }

    public void handleOpen(InventoryOpenEvent event) {
        InventoryHandler handler = activeInventories.get(event.getInventory());
        if (handler != null) handler.onOpen(event);
    }

    /**
     * The handler is forgotten once its inventory closes.
     */
    public void handleClose(InventoryCloseEvent event) {
        // remove both returns and forgets the handler, so a second close of the same inventory
        // finds nothing and is ignored.
        InventoryHandler handler = activeInventories.remove(event.getInventory());
        if (handler != null) handler.onClose(event);
    }
}
