/*
 * Provides the player-only market command. With no arguments it opens the market GUI; otherwise it
 * sells the held item, buys, searches or cancels listings through the market manager. The command
 * itself moves the items: the hand is emptied after a listing is created, and a clone of the
 * listing item is added to the inventory after a purchase or cancellation succeeds. Listing IDs
 * are uppercased before lookup, so they can be typed in any case.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.MarketListing;
import com.bravinix.rupeeeconomy.inventory.impl.MarketGUI;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MarketCommand implements CommandExecutor, TabCompleter {
    private final RupeeEconomyCompanies plugin;

    public MarketCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every subcommand works on the sender's inventory, so non-players are turned away before
        // any parsing.
        if (!(sender instanceof Player player)) {
            MessageUtil.sendError(sender, "Only players can use market commands.");
            return true;
        }

        if (args.length == 0) {
            plugin.getGuiManager().openGUI(new MarketGUI(plugin), player);
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "sell" -> {
                if (args.length < 2) {
                    MessageUtil.sendError(player, "Usage: /market sell <price>");
                    return true;
                }
                // Only the main-hand stack is offered, and the whole stack goes into the listing.
                ItemStack item = player.getInventory().getItemInMainHand();
                // A null item or any air type counts as an empty hand.
                if (item == null || item.getType().isAir()) {
                    MessageUtil.sendError(player, "Hold the item you want to sell.");
                    return true;
                }
                double price;
                try {
                    price = Double.parseDouble(args[1]);
                    // "NaN" and "Infinity" parse cleanly, so they are refused as invalid; "0" or
                    // "-5" is rejected as not positive.
                    if (!Double.isFinite(price)) {
                        MessageUtil.sendError(player, "Invalid price.");
                        return true;
                    }
                    if (price <= 0) {
                        MessageUtil.sendError(player, "Price must be positive.");
                        return true;
                    }
                } catch (NumberFormatException ex) {
                    MessageUtil.sendError(player, "Invalid price.");
                    return true;
                }
                // createListing returns the new listing's ID, or null when the manager refuses;
                // the hand is cleared only on success, so a refused listing leaves the item with
                // the player.
                String id = plugin.getMarketManager().createListing(player.getUniqueId(), item, price);
                if (id != null) {
                    player.getInventory().setItemInMainHand(null);
                    MessageUtil.sendSuccess(player, "Listed " + item.getType().name() + " for " + MessageUtil.formatMoney(price) + ". ID: " + id);
                } else {
                    MessageUtil.sendError(player, "Listing failed. You may have too many listings.");
                }
            }
            case "buy" -> {
                if (args.length < 2) {
                    MessageUtil.sendError(player, "Usage: /market buy <id>");
                    return true;
                }
                // Uppercasing lets a123 and A123 find the same listing.
                String id = args[1].toUpperCase();
                // The listing is fetched before buying, so its item, price and seller are still at
                // hand for the messages after the purchase.
                MarketListing listing = plugin.getMarketManager().getListing(id);
                // Missing or inactive listings are refused here, before the manager is asked to
                // buy.
                if (listing == null || !listing.isActive()) {
                    MessageUtil.sendError(player, "Listing not found or no longer active.");
                    return true;
                }
                // The item needs a free slot, so a full inventory is refused before any money moves.
                if (player.getInventory().firstEmpty() == -1) {
                    MessageUtil.sendError(player, "Your inventory is full.");
                    return true;
                }
                // The manager settles the purchase, and a false result is reported to the buyer as
                // insufficient balance.
                if (plugin.getMarketManager().buyListing(player.getUniqueId(), id)) {
                    // A clone is added so the stored listing item is not shared with the
                    // inventory.
                    player.getInventory().addItem(listing.getItem().clone());
                    MessageUtil.sendSuccess(player, "Purchased " + listing.getItem().getType().name() + " for " + MessageUtil.formatMoney(listing.getPrice()) + "!");
                    // The seller is told only when online; an offline seller gets no message from
                    // this command.
                    Player seller = Bukkit.getPlayer(listing.getSellerUUID());
                    if (seller != null) {
                        MessageUtil.sendSuccess(seller, player.getName() + " bought your " + listing.getItem().getType().name() + " for " + MessageUtil.formatMoney(listing.getPrice()) + "!");
                    }
                } else {
                    MessageUtil.sendError(player, "Purchase failed. Insufficient balance.");
                }
            }
            case "search" -> {
                if (args.length < 2) {
                    MessageUtil.sendError(player, "Usage: /market search <item>");
                    return true;
                }
                // The raw search term goes to the manager, and each hit prints its ID, item type
                // and amount, price and seller name.
                List<MarketListing> results = plugin.getMarketManager().searchListings(args[1]);
                if (results.isEmpty()) {
                    MessageUtil.sendInfo(player, "No listings found for '" + args[1] + "'.");
                    return true;
                }
                MessageUtil.send(player, MessageUtil.prefix() + "&6Search results for '&e" + args[1] + "&6':");
                for (MarketListing l : results) {
                    // The offline-player lookup gives a name even when the seller is not online.
                    String sellerName = Bukkit.getOfflinePlayer(l.getSellerUUID()).getName();
                    MessageUtil.send(player, "  &7ID: &e" + l.getId() + " &7| &f" + l.getItem().getType().name() + " x" + l.getItem().getAmount() + " &7| &a" + MessageUtil.formatMoney(l.getPrice()) + " &7| Seller: &f" + sellerName);
                }
            }
            case "cancel" -> {
                if (args.length < 2) {
                    MessageUtil.sendError(player, "Usage: /market cancel <id>");
                    return true;
                }
                String id = args[1].toUpperCase();
                // The listing is read back after cancelling to return its item, which relies on
                // the manager keeping cancelled listings retrievable; if it is gone, nothing is
                // given back. A full inventory is refused first, as for a purchase.
                if (player.getInventory().firstEmpty() == -1) {
                    MessageUtil.sendError(player, "Your inventory is full.");
                    return true;
                }
                // The player's UUID is passed along with the ID, and the item is returned only
                // when the manager reports true.
                if (plugin.getMarketManager().cancelListing(player.getUniqueId(), id)) {
                    MarketListing l = plugin.getMarketManager().getListing(id);
                    if (l != null) {
                        player.getInventory().addItem(l.getItem().clone());
                    }
                    MessageUtil.sendSuccess(player, "Listing cancelled and item returned.");
                } else {
                    MessageUtil.sendError(player, "Could not cancel. Listing not found or not yours.");
                }
            }
            default -> MessageUtil.sendError(player, "Usage: /market | sell | buy | search | cancel");
        }

        // Always true, so Bukkit never adds its own usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Only the first argument gets suggestions, and they are not filtered by what has been
        // typed.
        if (args.length == 1) return Arrays.asList("sell", "buy", "search", "cancel");
        return new ArrayList<>();
    }
}
