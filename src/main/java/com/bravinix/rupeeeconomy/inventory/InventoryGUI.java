package com.bravinix.rupeeeconomy.inventory;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

/**
 * Base of every menu. Subclasses add their buttons in decorate and end with super.decorate, which
 * puts each button's icon in its slot. The inventory is created once per menu object.
 */
public abstract class InventoryGUI implements InventoryHandler {

    @Getter private final Inventory inventory;
    private final Map<Integer, InventoryButton> buttonMap = new HashMap<>();

    /**
     * createInventory is a subclass method called from this constructor, so it runs before the
     * subclass's own fields are set and must not read them.
     */
    public InventoryGUI() {
        this.inventory = createInventory();
    }

    /**
     * A second button on the same slot replaces the first.
     */
    public void addButton(int slot, InventoryButton button) {
        buttonMap.put(slot, button);
    }

    public void decorate(Player player) {
        buttonMap.forEach((slot, button) -> inventory.setItem(slot, button.getIconCreator().apply(player)));
    }

    /**
     * Every click is cancelled, so a menu item never moves; only a slot with a button reacts.
     */
    @Override
    public void onClick(InventoryClickEvent event) {
        event.setCancelled(true);
        InventoryButton button = buttonMap.get(event.getSlot());
        if (button != null) button.getEventConsumer().accept(event);
    }

    @Override
    public void onOpen(InventoryOpenEvent event) {
        // Icons are rebuilt on every open, so they show the current data for the viewer.
        decorate((Player) event.getPlayer());
    }

    @Override
    public void onClose(InventoryCloseEvent event) {
    }

    protected abstract Inventory createInventory();
}
