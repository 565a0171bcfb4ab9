/*
 * Builds a three-row company menu with a summary tile for the player's company and buttons for
 * members, finance, salary and returning to the main menu. decorate looks up the player's data and
 * company once. Every creator and consumer lambda captures both references, so each button reads
 * from the same objects. All buttons go to addButton before super.decorate runs. Clicks close the
 * menu and print text in chat, and none of the shown consumers change company state.
 */
package com.bravinix.rupeeeconomy.inventory.impl;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.CompanyData;
import com.bravinix.rupeeeconomy.data.PlayerData;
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

public class CompanyGUI extends InventoryGUI {

    private final RupeeEconomyCompanies plugin;

    public CompanyGUI(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    protected Inventory createInventory() {
        return Bukkit.createInventory(null, 27, ChatColor.GREEN + "» Company «");
    }

    @Override
    public void decorate(Player player) {
        PlayerData data = plugin.getEconomyManager().getPlayerData(player.getUniqueId());
        // company stays null when the player has no company name, or when getCompany returns null.
        // The uses below check for that, except the salary button, which reads only player data.
        CompanyData company = data.getCompanyName() != null ?
                plugin.getCompanyManager().getCompany(data.getCompanyName()) : null;

        addButton(4, new InventoryButton()
                .creator(viewer -> {
                    // With no company the tile is a barrier that prompts /company create.
                    // Otherwise it is a bookshelf named after the company, with owner, member
                    // count, balance, reputation and role.
                    if (company == null) {
                        return buildItem(XMaterial.matchXMaterial("BARRIER").map(XMaterial::parseItem).orElse(new ItemStack(Material.BARRIER)),
                                "&cNo Company", Arrays.asList("&7You are not in a company", "", "&7Use: &f/company create <name>"));
                    }
                    List<String> lore = new ArrayList<>();
                    // The owner's UUID is resolved through Bukkit's offline-player lookup, so the
                    // owner need not be online.
                    lore.add("&7Owner: &e" + Bukkit.getOfflinePlayer(company.getOwnerUUID()).getName());
                    lore.add("&7Members: &e" + company.getMembers().size());
                    lore.add("&7Balance: &a" + MessageUtil.formatMoney(company.getBankBalance()));
                    // "%.0f" rounds to a whole number, so a reputation of 72.6 shows as "73".
                    lore.add("&7Reputation: &b" + String.format("%.0f", company.getReputation()));
                    lore.add("&7Your Role: &6" + data.getCompanyRole());
                    return buildItem(XMaterial.matchXMaterial("BOOKSHELF").map(XMaterial::parseItem).orElse(new ItemStack(Material.BOOKSHELF)),
                            "&a" + company.getName(), lore);
                })
                .consumer(event -> {}));

        // The member list goes to chat on click rather than being drawn in the menu.
        addButton(11, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("WRITABLE_BOOK").map(XMaterial::parseItem).orElse(new ItemStack(Material.WRITABLE_BOOK)),
                        "&eMembers", Arrays.asList("&7View company members", "", "&7Use: &f/company members")))
                .consumer(event -> {
                    player.closeInventory();
                    // The company check comes after closing, so a player without a company still
                    // gets the menu closed before the error appears.
                    if (company == null) {
                        MessageUtil.sendError(player, "You are not in a company.");
                        return;
                    }
                    MessageUtil.send(player, "&6--- &e" + company.getName() + " Members &6---");
                    // Each member entry is keyed by UUID, which is turned into a name. The entry's
                    // value is printed after a dash.
                    for (var entry : company.getMembers().entrySet()) {
                        String name = Bukkit.getOfflinePlayer(entry.getKey()).getName();
                        MessageUtil.send(player, "&7" + name + " &8- &e" + entry.getValue());
                    }
                }));

        // Without a company the first lore line reads "No company" instead of the indented
        // balance.
        addButton(13, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("GOLD_INGOT").map(XMaterial::parseItem).orElse(new ItemStack(Material.GOLD_INGOT)),
                        "&6Company Finance", Arrays.asList(
                                company != null ? "  &7Balance: &a" + MessageUtil.formatMoney(company.getBankBalance()) : "&7No company",
                                "", "&7Use: &f/company bank deposit/withdraw")))
                .consumer(event -> {
                    player.closeInventory();
                    MessageUtil.sendInfo(player, "Use /company bank deposit <amount> or /company bank withdraw <amount>.");
                }));

        // The salary comes from the player's own data, so this button works with or without a
        // company. The consumer repeats the figure in chat.
        addButton(15, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("EMERALD").map(XMaterial::parseItem).orElse(new ItemStack(Material.EMERALD)),
                        "&aSalary", Arrays.asList(
                                "&7Your salary: &e" + MessageUtil.formatMoney(data.getSalary()),
                                "", "&7Use: &f/company salary")))
                .consumer(event -> {
                    player.closeInventory();
                    MessageUtil.send(player, "&6Your salary: &e" + MessageUtil.formatMoney(data.getSalary()));
                }));

        addButton(22, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("BARRIER").map(XMaterial::parseItem).orElse(new ItemStack(Material.BARRIER)),
                        "&cBack", Arrays.asList("&7Return to main menu")))
                .consumer(event -> {
                    player.closeInventory();
                    // A fresh MainMenuGUI instance is created on every click, after this menu
                    // closes.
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
