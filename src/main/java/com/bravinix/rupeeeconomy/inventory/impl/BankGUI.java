/*
 * Builds a three-row bank menu that shows the player's wallet, bank balance, loan, frozen state
 * and the bank's interest rate, plus buttons that close the menu and point to the matching /bank
 * subcommands. decorate reads the player's data once, then passes one InventoryButton per slot to
 * addButton before calling super.decorate. Each button pairs a creator lambda, which builds the
 * shown item through buildItem, with a consumer lambda run on click. Back opens a new MainMenuGUI.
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

public class BankGUI extends InventoryGUI {

    private final RupeeEconomyCompanies plugin;

    public BankGUI(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    protected Inventory createInventory() {
        // 27 slots make three rows of nine: slot 4 is top centre, slots 11, 13 and 15 are in the
        // middle row, and slot 22 is bottom centre.
        return Bukkit.createInventory(null, 27, ChatColor.AQUA + "» Bank «");
    }

    @Override
    public void decorate(Player player) {
        // Only the data reference is captured here; the lore strings are built inside each creator
        // lambda, so the figures are read from it when a creator runs.
        PlayerData data = plugin.getEconomyManager().getPlayerData(player.getUniqueId());

        // If XMaterial cannot match the name, or parseItem yields null, the Optional is empty and
        // the plain Bukkit stack is used instead. Rates are multiplied by 100 and shown with one
        // decimal, so 0.05 becomes "5.0%". The empty consumer makes this a display-only tile.
        addButton(4, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("GOLD_BLOCK").map(XMaterial::parseItem).orElse(new ItemStack(Material.GOLD_BLOCK)),
                        "&6Bank Account", Arrays.asList(
                                "&7Wallet: &e" + MessageUtil.formatMoney(data.getBalance()),
                                "&7Bank Balance: &e" + MessageUtil.formatMoney(data.getBankBalance()),
                                "&7Loan Amount: &c" + MessageUtil.formatMoney(data.getLoanAmount()),
                                "&7Frozen: " + (data.isBankFrozen() ? "&cYes" : "&aNo"),
                                "",
                                "&7Interest Rate: &e" + String.format("%.1f%%", plugin.getBankManager().getInterestRate() * 100)
                        )))
                .consumer(event -> {}));

        // The fallback here is green dye, not a lime item. Clicking only closes the menu and sends
        // a command hint; this consumer moves no money itself.
        addButton(11, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("LIME_DYE").map(XMaterial::parseItem).orElse(new ItemStack(Material.GREEN_DYE)),
                        "&aDeposit", Arrays.asList("&7Deposit money into your bank", "", "&7Use: &f/bank deposit <amount>")))
                .consumer(event -> {
                    // The player captured from decorate, not the click event, is the one closed
                    // and messaged.
                    player.closeInventory();
                    MessageUtil.sendInfo(player, "Use /bank deposit <amount> to deposit money.");
                }));

        addButton(13, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("ORANGE_DYE").map(XMaterial::parseItem).orElse(new ItemStack(Material.ORANGE_DYE)),
                        "&6Withdraw", Arrays.asList("&7Withdraw money from your bank", "", "&7Use: &f/bank withdraw <amount>")))
                .consumer(event -> {
                    player.closeInventory();
                    MessageUtil.sendInfo(player, "Use /bank withdraw <amount> to withdraw money.");
                }));

        // The loan limit and the loan interest are read from the bank manager each time this
        // creator runs; the interest uses the same times-100, one-decimal format as slot 4.
        addButton(15, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("RED_DYE").map(XMaterial::parseItem).orElse(new ItemStack(Material.RED_DYE)),
                        "&cLoan", Arrays.asList("&7Take a loan from the bank",
                                "&7Max Loan: &e" + MessageUtil.formatMoney(plugin.getBankManager().getLoanLimit()),
                                "&7Interest: &e" + String.format("%.1f%%", plugin.getBankManager().getLoanInterestRate() * 100),
                                "", "&7Use: &f/bank loan <amount>")))
                .consumer(event -> {
                    player.closeInventory();
                    MessageUtil.sendInfo(player, "Use /bank loan <amount> to take a loan.");
                }));

        addButton(22, new InventoryButton()
                .creator(viewer -> buildItem(XMaterial.matchXMaterial("BARRIER").map(XMaterial::parseItem).orElse(new ItemStack(Material.BARRIER)),
                        "&cBack", Arrays.asList("&7Return to main menu")))
                .consumer(event -> {
                    // The menu is closed before the main menu opens, and a fresh MainMenuGUI
                    // instance is created on every click.
                    player.closeInventory();
                    plugin.getGuiManager().openGUI(new MainMenuGUI(plugin), player);
                }));

        // Runs after all five addButton calls, so every button is already added when the base
        // decorate runs.
        super.decorate(player);
    }

    /**
     * Returns a named copy of baseItem with lore. A null base becomes stone, and the clone leaves
     * the caller's stack untouched. The name and each lore line go through MessageUtil.color. If
     * the item has no meta, the clone comes back without a name or lore.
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
