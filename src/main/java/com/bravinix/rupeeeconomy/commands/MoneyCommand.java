/*
 * Handles the admin /money command, which changes the stored balance of any player who has joined
 * before, whether online or not. onCommand resolves the target by name once. Each subcommand then
 * checks its own permission, parses an amount through parseAmount where one is needed, and calls
 * the economy manager. It then tells the sender and writes an admin log line. parseAmount reports
 * a bad amount by sending the error itself and returning -1, so callers only need to return. Tab
 * completion offers the subcommands first, then online player names.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class MoneyCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public MoneyCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Both the subcommand and the player name are required before anything else runs. Reset is
        // the one form that needs no third argument.
        if (args.length < 2) {
            MessageUtil.sendError(sender, "Usage: /money <give|take|set|reset> <player> [amount]");
            return true;
        }

        String sub = args[0].toLowerCase();
        // The name is resolved before the subcommand is examined, so an unknown player is reported
        // even when the subcommand is not recognised. A name counts as known if that player has
        // joined before or is online now.
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
        if (!target.hasPlayedBefore() && !target.isOnline()) {
            MessageUtil.sendError(sender, "Player not found.");
            return true;
        }

        double amount;
        switch (sub) {
            case "give":
                if (!sender.hasPermission("rupee.money.give")) {
                    MessageUtil.sendError(sender, "No permission.");
                    return true;
                }
                // Each branch that takes an amount checks for the third argument itself, because
                // the length check above only guarantees two.
                if (args.length < 3) { MessageUtil.sendError(sender, "Specify an amount."); return true; }
                amount = parseAmount(sender, args[2]);
                // When parseAmount returns -1 it has already sent the error. Any accepted amount
                // is strictly positive, so a negative value alone marks failure.
                if (amount < 0) return true;
                plugin.getEconomyManager().addBalance(target.getUniqueId(), amount);
                MessageUtil.sendSuccess(sender, "Gave " + MessageUtil.formatMoney(amount) + " to " + target.getName());
                // The log line appends the raw double, e.g. 250.0, rather than the formatted money
                // string shown to the sender.
                plugin.getLogManager().logAdmin("MONEY GIVE: " + target.getName() + " +" + amount + " by " + sender.getName());
                break;

            case "take":
                if (!sender.hasPermission("rupee.money.take")) {
                    MessageUtil.sendError(sender, "No permission.");
                    return true;
                }
                if (args.length < 3) { MessageUtil.sendError(sender, "Specify an amount."); return true; }
                amount = parseAmount(sender, args[2]);
                if (amount < 0) return true;
                // removeBalance reports failure with false. In that case nothing is logged and the
                // sender sees the insufficient-balance message.
                if (!plugin.getEconomyManager().removeBalance(target.getUniqueId(), amount)) {
                    MessageUtil.sendError(sender, "Insufficient balance.");
                    return true;
                }
                MessageUtil.sendSuccess(sender, "Took " + MessageUtil.formatMoney(amount) + " from " + target.getName());
                plugin.getLogManager().logAdmin("MONEY TAKE: " + target.getName() + " -" + amount + " by " + sender.getName());
                break;

            case "set":
                if (!sender.hasPermission("rupee.money.set")) {
                    MessageUtil.sendError(sender, "No permission.");
                    return true;
                }
                if (args.length < 3) { MessageUtil.sendError(sender, "Specify an amount."); return true; }
                amount = parseAmount(sender, args[2]);
                if (amount < 0) return true;
                plugin.getEconomyManager().setBalance(target.getUniqueId(), amount);
                MessageUtil.sendSuccess(sender, "Set " + target.getName() + "'s balance to " + MessageUtil.formatMoney(amount));
                plugin.getLogManager().logAdmin("MONEY SET: " + target.getName() + " =" + amount + " by " + sender.getName());
                break;

            case "reset":
                // Reset reuses the set permission and needs no amount. It writes the economy
                // manager's starting balance back through setBalance.
                if (!sender.hasPermission("rupee.money.set")) {
                    MessageUtil.sendError(sender, "No permission.");
                    return true;
                }
                plugin.getEconomyManager().setBalance(target.getUniqueId(), plugin.getEconomyManager().getStartingBalance());
                MessageUtil.sendSuccess(sender, "Reset " + target.getName() + "'s balance.");
                plugin.getLogManager().logAdmin("MONEY RESET: " + target.getName() + " by " + sender.getName());
                break;

            default:
                MessageUtil.sendError(sender, "Usage: /money <give|take|set|reset> <player> [amount]");
                break;
        }
        return true;
    }

    /**
     * Returns the parsed amount, or -1 after messaging the sender. For example, "abc" throws and
     * gives -1, "Infinity" and "NaN" parse but fail the finite check, "0" and "-5" fail the
     * positive check, and "12.5" returns 12.5.
     */
    private double parseAmount(CommandSender sender, String s) {
        try {
            double d = Double.parseDouble(s);
            if (!Double.isFinite(d)) { MessageUtil.sendError(sender, "Invalid amount."); return -1; }
            if (d <= 0) { MessageUtil.sendError(sender, "Amount must be positive."); return -1; }
            return d;
        } catch (NumberFormatException e) {
            MessageUtil.sendError(sender, "Invalid amount.");
            return -1;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Suggests subcommands for the first argument. For the second it suggests online players
        // whose names start with the typed text, ignoring case, even though the command also
        // accepts offline players who have joined before.
        if (args.length == 1) return Arrays.asList("give", "take", "set", "reset");
        if (args.length == 2) {
            List<String> names = new ArrayList<>();
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.getName().toLowerCase().startsWith(args[1].toLowerCase())) names.add(p.getName());
            }
            return names;
        }
        return new ArrayList<>();
    }
}
