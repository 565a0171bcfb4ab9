/*
 * Builds the market menu each time its inventory opens: decorate reads the active listings, makes
 * one button per listing plus a back button, and then lets the base class draw every icon for the
 * viewer. Clicking a listing only closes the menu and tells the player which buy command to type.
 * The back button opens a fresh main menu through the plugin's GUI manager, which registers it
 * before showing it.
 */
package com.bravinix.rupeeeconomy.inventory.impl;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.MarketListing;
import com.bravinix.rupeeeconomy.inventory.InventoryButton;
import com.bravinix.rupeeeconomy.inventory.InventoryGUI;
import com.bravinix.rupeeeconomy.util.MessageUtil;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Market menu in a 54-slot (6x9) inventory: the active listings fill the first five rows, and the
 * back button sits in the middle of the bottom row.
 */
public class MarketGUI extends InventoryGUI {

    private final RupeeEconomyCompanies plugin;

    public MarketGUI(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    protected Inventory createInventory() {
        // A null holder gives an inventory owned by no block or entity; 54 is six rows of nine,
        // matching the slot numbers used below.
        return Bukkit.createInventory(null, 54, ChatColor.AQUA + "» Market «");
    }

    @Override
    public void decorate(Player player) {
        // The listings are read again on every open, so the menu shows them as they stand at that
        // moment; adding a button to a slot that already has one replaces the old button in the
        // base map.
        List<MarketListing> listings = plugin.getMarketManager().getActiveListings();

        // Slots 0-44 hold at most 45 listings; buying, like the other menus' actions, is left to
        // the command the click names.
        for (int slot = 0; slot < listings.size() && slot < 45; slot++) {
            MarketListing listing = listings.get(slot);
            // The seller's name is looked up once, when the button is built; the icon lambda
            // captures it rather than looking it up again on each draw.
            String sellerName = Bukkit.getOfflinePlayer(listing.getSellerUUID()).getName();
            addButton(slot, new InventoryButton()
                    .creator(viewer -> buildItem(listing.getItem(),
                            "&b" + listing.getItem().getType().name() + " x" + listing.getItem().getAmount(), Arrays.asList(
                                    "&7Price: &a" + MessageUtil.formatMoney(listing.getPrice()),
                                    "&7Seller: &f" + sellerName,
                                    "&7ID: &e" + listing.getId(),
                                    "", "&7Use: &f/market buy " + listing.getId())))
                    .consumer(event -> {
                        // This closes the inventory of the player passed to decorate; it does not
                        // read the clicking player from the event.
                        player.closeInventory();
                        MessageUtil.sendInfo(player, "Use /market buy " + listing.getId() + " to buy this listing.");
                    }));
        }

        // Slot 49 is the fifth column of the sixth row (45 + 4). If XMaterial cannot turn the name
        // into an item, the plain Bukkit barrier is used instead.
        addButton(49, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("BARRIER").map(XMaterial::parseItem).orElse(new ItemStack(Material.BARRIER)),
                        "&cBack", Arrays.asList("&7Return to main menu")))
                .consumer(event -> {
                    player.closeInventory();
                    plugin.getGuiManager().openGUI(new MainMenuGUI(plugin), player);
                }));

        super.decorate(player);
    }

    private ItemStack buildItem(ItemStack baseItem, String name, List<String> lore) {
        // A null base falls back to stone. Cloning keeps the listing's stored item unchanged when
        // the name and lore are set on the copy, and when getItemMeta returns null the copy comes
        // back with no name or lore.
        if (baseItem == null) baseItem = new ItemStack(Material.STONE);
        ItemStack item = baseItem.clone();
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(MessageUtil.color(name));
            List<String> coloredLore = new ArrayList<>();
            for (String line : lore) coloredLore.add(MessageUtil.color(line));
            meta.setLore(coloredLore);
            item.setItemMeta(meta);
        }
        return item;
    }
}
