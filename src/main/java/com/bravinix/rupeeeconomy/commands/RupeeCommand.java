/*
 * Gives holders of rupee.admin a plugin info line and a reload subcommand. Reload saves data,
 * reloads the plugin and records the reload in the admin log.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class RupeeCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public RupeeCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The permission check comes first, so even the help text is hidden from other senders.
        if (!sender.hasPermission("rupee.admin")) {
            MessageUtil.sendError(sender, "No permission.");
            return true;
        }

        if (args.length == 0) {
            MessageUtil.send(sender, MessageUtil.prefix() + "&6RupeeEconomyCompanies v1.0.0 by ExampleDev");
            MessageUtil.send(sender, "  &7/rupee reload &8- Reload config");
            return true;
        }

        // The comparison ignores case. Any first argument other than reload produces no message at
        // all.
        if (args[0].equalsIgnoreCase("reload")) {
            // Saved first, so changes since the last auto-save are not lost to the reload.
            plugin.saveAllData();
            plugin.reloadPlugin();
            MessageUtil.sendSuccess(sender, "Plugin reloaded successfully.");
            plugin.getLogManager().logAdmin("PLUGIN RELOADED by " + sender.getName());
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) {
            return Arrays.asList("reload");
        }
        return new ArrayList<>();
    }
}
