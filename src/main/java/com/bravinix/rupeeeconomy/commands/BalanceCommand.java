/*
 * Handles /balance. With no argument it shows the sender's own wallet, bank balance and loan; with
 * a player name it shows that player's wallet and bank balance but not the loan. Tab completion
 * offers online player names that match the typed prefix.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.PlayerData;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class BalanceCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public BalanceCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            // Console has no UUID of its own, so it must name a player.
            if (!(sender instanceof Player player)) {
                MessageUtil.sendError(sender, "Console must specify a player.");
                return true;
            }
            PlayerData data = plugin.getEconomyManager().getPlayerData(player.getUniqueId());
            MessageUtil.send(sender, MessageUtil.prefix() + "&6Balance of &e" + player.getName() + "&6:");
            MessageUtil.send(sender, "  &7Wallet: &a" + MessageUtil.formatMoney(data.getBalance()));
            MessageUtil.send(sender, "  &7Bank: &a" + MessageUtil.formatMoney(data.getBankBalance()));
            MessageUtil.send(sender, "  &7Loan: &c" + MessageUtil.formatMoney(data.getLoanAmount()));
        } else {
            // Lookup by name yields a profile even for names that never joined, so only players
            // who are online or have played before are accepted.
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
            if (!target.hasPlayedBefore() && !target.isOnline()) {
                MessageUtil.sendError(sender, "Player not found: " + args[0]);
                return true;
            }
            // Unlike the self view, the loan line is left out for another player.
            PlayerData data = plugin.getEconomyManager().getPlayerData(target.getUniqueId());
            MessageUtil.send(sender, MessageUtil.prefix() + "&6Balance of &e" + target.getName() + "&6:");
            MessageUtil.send(sender, "  &7Wallet: &a" + MessageUtil.formatMoney(data.getBalance()));
            MessageUtil.send(sender, "  &7Bank: &a" + MessageUtil.formatMoney(data.getBankBalance()));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Only the first argument is completed, with a case-insensitive prefix match: "st" offers
        // "Steve".
        if (args.length == 1) {
            List<String> names = new ArrayList<>();
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.getName().toLowerCase().startsWith(args[0].toLowerCase())) names.add(p.getName());
            }
            return names;
        }
        return new ArrayList<>();
    }
}
