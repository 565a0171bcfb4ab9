/*
 * Handles /baltop by printing a header and then the entries returned by getTopBalances(10),
 * numbered from 1 in the returned order. Each UUID is shown by its offline player name. Arguments
 * are ignored and no tab completions are offered.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Command to show top balances.
 */
public class BaltopCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public BaltopCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        MessageUtil.send(sender, MessageUtil.prefix() + "&6--- &eTop Balances &6---");
        int rank = 1;
        for (Map.Entry<UUID, Double> entry : plugin.getEconomyManager().getTopBalances(10)) {
            // getName can return null for a UUID the server has no name for, and that null is
            // concatenated into the line.
            String name = Bukkit.getOfflinePlayer(entry.getKey()).getName();
            // Post-increment prints the current rank and then advances it, so the first entry is
            // #1.
            MessageUtil.send(sender, "  &6#" + rank++ + " &e" + name + " &7- &a" + MessageUtil.formatMoney(entry.getValue()));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return new ArrayList<>();
    }
}
