/*
 * Builds a three-row government menu with a summary of president, budget, election state and
 * official count, the four tax rates, and an officials list. It adds a laws button that prints
 * every law in chat, and a Back button that opens a new MainMenuGUI. decorate fetches the
 * government data object once; the lambdas capture it and read its fields when they run. Buttons
 * go to addButton before super.decorate is called.
 */
package com.bravinix.rupeeeconomy.inventory.impl;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.inventory.InventoryButton;
import com.bravinix.rupeeeconomy.inventory.InventoryGUI;
import com.cryptomorin.xseries.XMaterial;
import com.bravinix.rupeeeconomy.util.MessageUtil;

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

public class GovernmentGUI extends InventoryGUI {

    private final RupeeEconomyCompanies plugin;

    public GovernmentGUI(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    protected Inventory createInventory() {
        return Bukkit.createInventory(null, 27, ChatColor.DARK_PURPLE + "» Government «");
    }

    @Override
    public void decorate(Player player) {
        var govData = plugin.getGovernmentManager().getGovData();

        // The president's name is resolved once here, not inside the creator. With no president
        // UUID it reads "None"; otherwise the UUID goes through Bukkit's offline-player lookup.
        String presidentName = govData.getPresidentUUID() != null ?
                Bukkit.getOfflinePlayer(govData.getPresidentUUID()).getName() : "None";

        // The official count is the size of the officials map. The empty consumer makes this tile
        // display-only.
        addButton(4, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("BEACON").map(XMaterial::parseItem).orElse(new ItemStack(Material.BEACON)),
                        "&dGovernment Info", Arrays.asList(
                                "&7President: &e" + presidentName,
                                "&7Budget: &a" + MessageUtil.formatMoney(govData.getBudget()),
                                "&7Election Active: " + (govData.isElectionActive() ? "&aYes" : "&cNo"),
                                "&7Officials: &e" + govData.getOfficials().size()
                        )))
                .consumer(event -> {}));

        // Each string key selects one rate from getTaxRate. The rate is multiplied by 100 and
        // shown with one decimal, so 0.125 becomes "12.5%". The empty consumer makes the tile
        // display-only.
        addButton(11, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("PAPER").map(XMaterial::parseItem).orElse(new ItemStack(Material.PAPER)),
                        "&eTax Rates", Arrays.asList(
                                "&7Income: &e" + String.format("%.1f%%", plugin.getGovernmentManager().getTaxRate("income") * 100),
                                "&7Company: &e" + String.format("%.1f%%", plugin.getGovernmentManager().getTaxRate("company") * 100),
                                "&7Trade: &e" + String.format("%.1f%%", plugin.getGovernmentManager().getTaxRate("trade") * 100),
                                "&7Property: &e" + String.format("%.1f%%", plugin.getGovernmentManager().getTaxRate("property") * 100)
                        )))
                .consumer(event -> {}));

        addButton(13, new InventoryButton()
                .creator(viewer -> {
                    List<String> lore = new ArrayList<>();
                    lore.add("&7Government officials:");
                    // Adds one lore line per official: the resolved name, a dash, then the map
                    // value. With no officials the tile holds only the header line.
                    for (var entry : govData.getOfficials().entrySet()) {
                        String name = Bukkit.getOfflinePlayer(entry.getKey()).getName();
                        lore.add("&7" + name + " &8- &e" + entry.getValue());
                    }
                    return buildItem(XMaterial.matchXMaterial("PLAYER_HEAD").map(XMaterial::parseItem).orElse(new ItemStack(Material.PLAYER_HEAD)),
                            "&bOfficials", lore);
                })
                .consumer(event -> {}));

        // The lore shows only the count of laws; the full text goes to chat on click.
        addButton(15, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("WRITABLE_BOOK").map(XMaterial::parseItem).orElse(new ItemStack(Material.WRITABLE_BOOK)),
                        "&aLaws", Arrays.asList("&7Active Laws: &e" + govData.getLaws().size(), "", "&7Use: &f/gov laws")))
                .consumer(event -> {
                    player.closeInventory();
                    MessageUtil.send(player, "&6--- &eActive Laws &6---");
                    // An empty law list prints a single "No active laws." line instead of a
                    // numbered list.
                    if (govData.getLaws().isEmpty()) {
                        MessageUtil.send(player, "&7No active laws.");
                    } else {
                        // Numbering starts at 1 from index 0, so the first law prints as "1. "
                        // followed by its text. getLaws is called again on each pass.
                        for (int i = 0; i < govData.getLaws().size(); i++) {
                            MessageUtil.send(player, "&7" + (i + 1) + ". &f" + govData.getLaws().get(i));
                        }
                    }
                }));

        addButton(22, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("BARRIER").map(XMaterial::parseItem).orElse(new ItemStack(Material.BARRIER)),
                        "&cBack", Arrays.asList("&7Return to main menu")))
                .consumer(event -> {
                    player.closeInventory();
                    // This menu is closed first, then a fresh MainMenuGUI instance is opened.
                    plugin.getGuiManager().openGUI(new MainMenuGUI(plugin), player);
                }));

        // Runs after all five addButton calls, so every button is already added when the base
        // decorate runs.
        super.decorate(player);
    }

    /**
     * Returns a named copy of baseItem with lore. A null base becomes stone, and cloning leaves
     * the caller's stack untouched. The name and each lore line go through MessageUtil.color. An
     * item without meta comes back unchanged.
     */
    private ItemStack buildItem(ItemStack baseItem, String name, List<String> lore) {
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
