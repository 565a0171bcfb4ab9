/*
 * Builds the six-row main economy menu, framed by a grey glass border. It links to the bank,
 * company, market and government menus, prints a top-ten balance list, and offers a close button.
 * decorate reads the player's data once for the balance and company tiles, then adds every content
 * button, fills the border and finally calls super.decorate. Each navigation button closes this
 * menu and opens a fresh instance of its target GUI through the plugin's GUI manager.
 */
package com.bravinix.rupeeeconomy.inventory.impl;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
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

public class MainMenuGUI extends InventoryGUI {

    private final RupeeEconomyCompanies plugin;

    public MainMenuGUI(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    protected Inventory createInventory() {
        // 54 slots make six rows of nine. The content buttons sit inside the border: slots 10, 12,
        // 14 and 16 in the second row, 22 in the third, and Close at 40 in the fifth.
        return Bukkit.createInventory(null, 54, ChatColor.GOLD + "» Economy Menu «");
    }

    @Override
    public void decorate(Player player) {
        PlayerData data = plugin.getEconomyManager().getPlayerData(player.getUniqueId());

        // The wallet and bank lines are built when the creator runs, from the data reference
        // captured above.
        addButton(10, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("GOLD_INGOT").map(XMaterial::parseItem).orElse(new ItemStack(Material.GOLD_INGOT)),
                        "&6Balance", Arrays.asList("&7Wallet: &e" + MessageUtil.formatMoney(data.getBalance()),
                                "&7Bank: &e" + MessageUtil.formatMoney(data.getBankBalance()), "", "&7Click to open &eBank GUI")))
                .consumer(event -> {
                    player.closeInventory();
                    plugin.getGuiManager().openGUI(new BankGUI(plugin), player);
                }));

        // Without a company name the first line reads "No company". Without a role the second line
        // is empty, which leaves two blank lines before the click hint.
        addButton(12, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("BOOKSHELF").map(XMaterial::parseItem).orElse(new ItemStack(Material.BOOKSHELF)),
                        "&aCompany", Arrays.asList(data.getCompanyName() != null ? "&7Company: &a" + data.getCompanyName() : "&7No company",
                                data.getCompanyRole() != null ? "&7Role: &e" + data.getCompanyRole() : "",
                                "", "&7Click to open &eCompany GUI")))
                .consumer(event -> {
                    player.closeInventory();
                    plugin.getGuiManager().openGUI(new CompanyGUI(plugin), player);
                }));

        addButton(14, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("CHEST").map(XMaterial::parseItem).orElse(new ItemStack(Material.CHEST)),
                        "&bMarket", Arrays.asList("&7Browse player listings", "", "&7Click to open &eMarket GUI")))
                .consumer(event -> {
                    player.closeInventory();
                    plugin.getGuiManager().openGUI(new MarketGUI(plugin), player);
                }));

        addButton(16, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("BEACON").map(XMaterial::parseItem).orElse(new ItemStack(Material.BEACON)),
                        "&dGovernment", Arrays.asList("&7View government info", "", "&7Click to open &eGovernment GUI")))
                .consumer(event -> {
                    player.closeInventory();
                    plugin.getGuiManager().openGUI(new GovernmentGUI(plugin), player);
                }));

        // The leaderboard opens no menu; the click closes this one and prints to chat.
        addButton(22, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("PAPER").map(XMaterial::parseItem).orElse(new ItemStack(Material.PAPER)),
                        "&eLeaderboards", Arrays.asList("&7Top players by balance", "", "&7Click to view &eTop Balances")))
                .consumer(event -> {
                    player.closeInventory();
                    // The header and each row are colored separately, joined with newlines and
                    // sent as one message. rank starts at 1 and rises after each use, so rows read
                    // #1 up to at most #10, in the order getTopBalances returns them.
                    StringBuilder sb = new StringBuilder(MessageUtil.color("&6--- &eTop Balances &6---\n"));
                    int rank = 1;
                    for (var entry : plugin.getEconomyManager().getTopBalances(10)) {
                        String name = Bukkit.getOfflinePlayer(entry.getKey()).getName();
                        sb.append(MessageUtil.color("&e#" + (rank++) + " &f" + name + " &7- &a" + MessageUtil.formatMoney(entry.getValue()) + "\n"));
                    }
                    player.sendMessage(sb.toString());
                }));

        // The Close consumer only closes the inventory of the player captured from decorate.
        addButton(40, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("BARRIER").map(XMaterial::parseItem).orElse(new ItemStack(Material.BARRIER)),
                        "&cClose", Arrays.asList("&7Close this menu")))
                .consumer(event -> player.closeInventory()));

        // None of the border slots is used by the content buttons added above.
        fillBorder(player);

        super.decorate(player);
    }

    /**
     * Builds the pane once and returns that same ItemStack instance from every border slot's
     * creator. Border clicks do nothing.
     */
    private void fillBorder(Player player) {
        // The name is a single space and the lore is empty, so the pane shows no readable title or
        // text.
        ItemStack paneItem = buildItem(XMaterial.matchXMaterial("GRAY_STAINED_GLASS_PANE").map(XMaterial::parseItem).orElse(new ItemStack(Material.GRAY_STAINED_GLASS_PANE)),
                " ", Arrays.asList());
        // The array lists slots 0–8 (top row), 45–53 (bottom row) and the pairs 9/17, 18/26, 27/35
        // and 36/44 as the left and right ends of the middle rows, 26 slots in all.
        int[] borderSlots = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53};
        for (int slot : borderSlots) {
            addButton(slot, new InventoryButton()
                    .creator(viewer -> paneItem)
                    .consumer(event -> {}));
        }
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
            for (String line : lore) {
                coloredLore.add(MessageUtil.color(line));
            }
            meta.setLore(coloredLore);
            item.setItemMeta(meta);
        }
        return item;
    }
}
