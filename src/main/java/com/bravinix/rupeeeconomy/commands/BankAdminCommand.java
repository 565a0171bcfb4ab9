/*
 * Handles /bankadmin freeze|unfreeze <player>, passing the target's UUID to the BankManager.
 * Checks run in order: permission, argument count, player lookup, then the action. So an unknown
 * action paired with an unknown player reports "Player not found." rather than the usage text. Tab
 * completion offers the two actions, then online player names.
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

/**
 * Admin command: /bankadmin <freeze/unfreeze> <player>
 */
public class BankAdminCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public BankAdminCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Either permission is enough; only a sender holding neither is refused.
        if (!sender.hasPermission("rupee.bank.admin") && !sender.hasPermission("rupee.admin")) {
            MessageUtil.sendError(sender, "No permission.");
            return true;
        }
        // Both the action and the player name are needed before anything is looked up.
        if (args.length < 2) {
            MessageUtil.sendError(sender, "Usage: /bankadmin <freeze|unfreeze> <player>");
            return true;
        }
        // Lowercased so "FREEZE" or "Unfreeze" match the cases below.
        String action = args[0].toLowerCase();
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
        // Same rule as /balance: the player must be online or have joined before.
        if (!target.hasPlayedBefore() && !target.isOnline()) {
            MessageUtil.sendError(sender, "Player not found.");
            return true;
        }
        switch (action) {
            case "freeze" -> {
                plugin.getBankManager().freezeAccount(target.getUniqueId());
                MessageUtil.sendSuccess(sender, "Frozen bank account of " + target.getName());
            }
            case "unfreeze" -> {
                plugin.getBankManager().unfreezeAccount(target.getUniqueId());
                MessageUtil.sendSuccess(sender, "Unfrozen bank account of " + target.getName());
            }
            // Reached only once the player check has passed.
            default -> MessageUtil.sendError(sender, "Usage: /bankadmin <freeze|unfreeze> <player>");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // The action list is returned whole, not filtered by what has been typed; the second
        // argument is filtered by case-insensitive prefix.
        if (args.length == 1) return Arrays.asList("freeze", "unfreeze");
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
