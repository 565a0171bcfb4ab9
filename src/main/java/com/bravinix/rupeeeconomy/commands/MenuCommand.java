/*
 * Opens the main menu GUI for a player who runs the command and sends an error to any other
 * sender, ignoring all arguments.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.inventory.impl.MainMenuGUI;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class MenuCommand implements CommandExecutor, TabCompleter {
    private final RupeeEconomyCompanies plugin;

    public MenuCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only the sender type decides the outcome, because an inventory GUI needs a Player.
        if (sender instanceof Player player) {
            plugin.getGuiManager().openGUI(new MainMenuGUI(plugin), player);
        } else {
            MessageUtil.sendError(sender, "Only players can open menus.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // An empty list instead of null stops Bukkit from falling back to suggesting online player
        // names.
        return new ArrayList<>();
    }
}
