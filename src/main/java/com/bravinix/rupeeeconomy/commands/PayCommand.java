/*
 * Lets an online player send money to another online player with /pay. The command refuses console
 * senders, offline or self targets, and amounts that are unparsable, non-finite, non-positive or
 * above the economy manager's transfer cap. Only then does it ask the economy manager to move the
 * funds. Both players are messaged only when transfer returns true.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class PayCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public PayCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            MessageUtil.sendError(sender, "Only players can pay.");
            return true;
        }
        Player player = (Player) sender;

        if (args.length < 2) {
            MessageUtil.sendError(sender, "Usage: /pay <player> <amount>");
            return true;
        }

        // Only online players are found here, unlike /money, which also accepts offline players.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            MessageUtil.sendError(sender, "Player not found or offline.");
            return true;
        }

        if (target.equals(player)) {
            MessageUtil.sendError(sender, "You cannot pay yourself.");
            return true;
        }

        double amount;
        try {
            amount = Double.parseDouble(args[1]);
        } catch (NumberFormatException e) {
            MessageUtil.sendError(sender, "Invalid amount.");
            return true;
        }

        // Double.parseDouble accepts text such as "NaN", "Infinity" or "1e400" (which becomes
        // infinity), so finiteness is checked separately from the parse.
        if (!Double.isFinite(amount)) {
            MessageUtil.sendError(sender, "Invalid amount.");
            return true;
        }

        if (amount <= 0) {
            MessageUtil.sendError(sender, "Amount must be positive.");
            return true;
        }

        // The cap is read from the economy manager on each call, and an amount equal to the cap
        // passes. For example, a cap of 10000 allows exactly 10000 but not 10000.01.
        if (amount > plugin.getEconomyManager().getMaxTransfer()) {
            MessageUtil.sendError(sender, "Amount exceeds maximum transfer limit of " +
                MessageUtil.formatMoney(plugin.getEconomyManager().getMaxTransfer()));
            return true;
        }

        // Balance checks are left to transfer. A false result produces one generic error for every
        // cause.
        if (plugin.getEconomyManager().transfer(player.getUniqueId(), target.getUniqueId(), amount)) {
            MessageUtil.sendSuccess(player, "You paid " + target.getName() + " " + MessageUtil.formatMoney(amount) + "!");
            MessageUtil.sendSuccess(target, player.getName() + " paid you " + MessageUtil.formatMoney(amount) + "!");
        } else {
            MessageUtil.sendError(player, "Transfer failed. Check your balance or try again.");
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) {
            List<String> names = new ArrayList<>();
            for (Player p : Bukkit.getOnlinePlayers()) {
                // The sender's own name is left out, matching the self-payment refusal in
                // onCommand.
                if (!p.equals(sender) && p.getName().toLowerCase().startsWith(args[0].toLowerCase())) {
                    names.add(p.getName());
                }
            }
            return names;
        }
        return new ArrayList<>();
    }
}
