/*
 * Runs the admin-only /eco command, which gives, takes, sets or resets a player's balance through
 * the economy manager. Each change that succeeds is written to the admin log with the raw amount
 * and the sender's name. The target is found by name among players the server has seen, so offline
 * players can be adjusted. Amounts pass through parseAmount, and its -1 return ends the command
 * after an error has been sent.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class EcoCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public EcoCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only "rupee.admin" is checked here. Unlike /companyadmin, this command accepts no
        // narrower permission.
        if (!sender.hasPermission("rupee.admin")) {
            MessageUtil.sendError(sender, "No permission.");
            return true;
        }

        // The player name is always required, while the amount is checked inside each subcommand,
        // so "reset" works with just two arguments.
        if (args.length < 2) {
            MessageUtil.sendError(sender, "Usage: /eco <give|take|set|reset> <player> [amount]");
            return true;
        }

        String sub = args[0].toLowerCase();
        // Looking up an offline player by name always returns an object, so the check below is
        // what filters out names that have never joined and are not online.
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);

        if (!target.hasPlayedBefore() && !target.isOnline()) {
            MessageUtil.sendError(sender, "Player not found.");
            return true;
        }

        switch (sub) {
            case "give" -> {
                if (args.length < 3) { MessageUtil.sendError(sender, "Specify amount."); return true; }
                double amount = parseAmount(sender, args[2]);
                if (amount < 0) return true;
                // Giving is unconditional, and the log records the amount as a plain double, such
                // as "+250.0".
                plugin.getEconomyManager().addBalance(target.getUniqueId(), amount);
                MessageUtil.sendSuccess(sender, "Gave " + MessageUtil.formatMoney(amount) + " to " + target.getName());
                plugin.getLogManager().logAdmin("ECO GIVE: " + target.getName() + " +" + amount + " by " + sender.getName());
            }
            case "take" -> {
                if (args.length < 3) { MessageUtil.sendError(sender, "Specify amount."); return true; }
                double amount = parseAmount(sender, args[2]);
                if (amount < 0) return true;
                // When removeBalance refuses, the command returns before logging, so failed takes
                // leave no admin log entry.
                if (!plugin.getEconomyManager().removeBalance(target.getUniqueId(), amount)) {
                    MessageUtil.sendError(sender, "Insufficient balance.");
                    return true;
                }
                MessageUtil.sendSuccess(sender, "Took " + MessageUtil.formatMoney(amount) + " from " + target.getName());
                plugin.getLogManager().logAdmin("ECO TAKE: " + target.getName() + " -" + amount + " by " + sender.getName());
            }
            case "set" -> {
                if (args.length < 3) { MessageUtil.sendError(sender, "Specify amount."); return true; }
                // parseAmount rejects 0, so "set" cannot zero a balance. "reset" restores the
                // starting balance instead.
                double amount = parseAmount(sender, args[2]);
                if (amount < 0) return true;
                plugin.getEconomyManager().setBalance(target.getUniqueId(), amount);
                MessageUtil.sendSuccess(sender, "Set " + target.getName() + "'s balance to " + MessageUtil.formatMoney(amount));
                plugin.getLogManager().logAdmin("ECO SET: " + target.getName() + " =" + amount + " by " + sender.getName());
            }
            case "reset" -> {
                // Reset ignores any third argument and always applies the economy manager's
                // starting balance.
                plugin.getEconomyManager().setBalance(target.getUniqueId(), plugin.getEconomyManager().getStartingBalance());
                MessageUtil.sendSuccess(sender, "Reset " + target.getName() + "'s balance to " + MessageUtil.formatMoney(plugin.getEconomyManager().getStartingBalance()));
                plugin.getLogManager().logAdmin("ECO RESET: " + target.getName() + " by " + sender.getName());
            }
            default -> MessageUtil.sendError(sender, "Usage: /eco <give|take|set|reset> <player> [amount]");
        }

        return true;
    }

    /**
     * Same rules as the bank command's parser. It returns a positive finite amount, or sends an
     * error and returns -1, so "0", "-3", "NaN" and "abc" all fail.
     */
    private double parseAmount(CommandSender sender, String input) {
        try {
            double a = Double.parseDouble(input);
            if (!Double.isFinite(a)) { MessageUtil.sendError(sender, "Invalid amount."); return -1; }
            if (a <= 0) { MessageUtil.sendError(sender, "Amount must be positive."); return -1; }
            return a;
        } catch (NumberFormatException e) {
            MessageUtil.sendError(sender, "Invalid amount.");
            return -1;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) return Arrays.asList("give", "take", "set", "reset");
        // Only online players are suggested, even though the command itself also accepts offline
        // players who have joined before.
        if (args.length == 2)
            return Bukkit.getOnlinePlayers().stream()
                    .filter(p -> p.getName().toLowerCase().startsWith(args[1].toLowerCase()))
                    .map(Player::getName)
                    .collect(Collectors.toList());
        return new ArrayList<>();
    }
}
