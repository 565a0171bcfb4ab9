/*
 * Handles /salary for players. With no arguments it shows the sender's own salary. Subcommands set
 * or remove a member's salary, pay the sender's company payroll, list company members with their
 * salaries, or give a bonus. Depending on the subcommand, permission comes from the plugin-wide
 * rupee.admin node or from the company manager's named per-player permissions. Amounts are parsed
 * and checked for finiteness here, while the salary manager receives both the sender's and the
 * target's UUID and its boolean result decides the reply for set and bonus. Console senders are
 * refused before any branch runs.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.CompanyData;
import com.bravinix.rupeeeconomy.data.PlayerData;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class SalaryCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public SalaryCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            MessageUtil.sendError(sender, "Only players can use salary commands.");
            return true;
        }
        Player player = (Player) sender;

        // The salary is read from the sender's PlayerData held by the economy manager and rendered
        // with formatMoney.
        if (args.length == 0) {
            PlayerData data = plugin.getEconomyManager().getPlayerData(player.getUniqueId());
            MessageUtil.send(player, MessageUtil.prefix() + "Your salary: &a" +
                MessageUtil.formatMoney(data.getSalary()) + " per pay cycle.");
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "set":
                // Either the global admin node or the company permission company.salary.set is
                // enough. The company check is made against the sender's UUID.
                if (!sender.hasPermission("rupee.admin") &&
                    !plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.salary.set")) {
                    MessageUtil.sendError(player, "No permission.");
                    return true;
                }
                if (args.length < 3) {
                    MessageUtil.sendError(player, "Usage: /salary set <player> <amount>");
                    return true;
                }
                // Targets must be online, because they are looked up with Bukkit.getPlayer and are
                // messaged about the change.
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    MessageUtil.sendError(player, "Player not online.");
                    return true;
                }
                double amount;
                try {
                    amount = Double.parseDouble(args[2]);
                } catch (NumberFormatException e) {
                    MessageUtil.sendError(player, "Invalid amount.");
                    return true;
                }
                // Here only NaN and infinities are rejected. Any other parsed value, e.g. 0 or
                // 1500.75, goes on to setSalary.
                if (!Double.isFinite(amount)) {
                    MessageUtil.sendError(player, "Invalid amount.");
                    return true;
                }
                // On true, both players are told the new amount. On false, only the sender sees a
                // generic failure.
                if (plugin.getSalaryManager().setSalary(player.getUniqueId(), target.getUniqueId(), amount)) {
                    MessageUtil.sendSuccess(player, "Set " + target.getName() + "'s salary to " + MessageUtil.formatMoney(amount));
                    MessageUtil.sendInfo(target, "Your salary has been set to " + MessageUtil.formatMoney(amount));
                } else {
                    MessageUtil.sendError(player, "Failed to set salary.");
                }
                break;

            case "remove":
                if (!sender.hasPermission("rupee.admin") &&
                    !plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.salary.set")) {
                    MessageUtil.sendError(player, "No permission.");
                    return true;
                }
                if (args.length < 2) {
                    MessageUtil.sendError(player, "Usage: /salary remove <player>");
                    return true;
                }
                // The set branch already declared target in the switch's shared scope, hence the
                // separate name remTarget here.
                Player remTarget = Bukkit.getPlayer(args[1]);
                if (remTarget == null) {
                    MessageUtil.sendError(player, "Player not online.");
                    return true;
                }
                // No result from removeSalary is checked, so once the target is online the success
                // message is always sent.
                plugin.getSalaryManager().removeSalary(player.getUniqueId(), remTarget.getUniqueId());
                MessageUtil.sendSuccess(player, "Removed " + remTarget.getName() + "'s salary.");
                break;

            // The braces on pay, list and bonus give each case its own scope for local variables.
            case "pay": {
                // Only the company permission company.salary.pay is consulted. Holding rupee.admin
                // alone does not pass this branch.
                if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.salary.pay")) {
                    MessageUtil.sendError(player, "No permission.");
                    return true;
                }
                // The success message follows payCompanySalaries directly, with no result to
                // check.
                plugin.getSalaryManager().payCompanySalaries(player.getUniqueId());
                MessageUtil.sendSuccess(player, "Paid all salaries.");
                break;
            }

            case "list": {
                // The company is found from the sender's UUID. Senders outside any company get an
                // error and no list.
                CompanyData company = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                if (company == null) {
                    MessageUtil.sendError(player, "Not in a company.");
                    return true;
                }
                MessageUtil.send(player, MessageUtil.prefix() + "&6Company Salary List:");
                // Each member UUID key is shown with the player's name, the map's value for that
                // member in brackets, and the salary from that member's PlayerData.
                for (UUID uuid : company.getMembers().keySet()) {
                    PlayerData pd = plugin.getEconomyManager().getPlayerData(uuid);
                    MessageUtil.send(player, "  &7" + Bukkit.getOfflinePlayer(uuid).getName() +
                        " &8[&e" + company.getMembers().get(uuid) + "&8]: &a" +
                        MessageUtil.formatMoney(pd.getSalary()));
                }
                break;
            }

            case "bonus": {
                // This branch runs no permission check of its own before calling giveBonus. One
                // error message covers every false result.
                if (args.length < 3) {
                    MessageUtil.sendError(player, "Usage: /salary bonus <player> <amount>");
                    return true;
                }
                Player bonusTarget = Bukkit.getPlayer(args[1]);
                if (bonusTarget == null) {
                    MessageUtil.sendError(player, "Player not online.");
                    return true;
                }
                double bonusAmount;
                try {
                    bonusAmount = Double.parseDouble(args[2]);
                } catch (NumberFormatException e) {
                    MessageUtil.sendError(player, "Invalid amount.");
                    return true;
                }
                if (!Double.isFinite(bonusAmount)) {
                    MessageUtil.sendError(player, "Invalid amount.");
                    return true;
                }
                if (plugin.getSalaryManager().giveBonus(player.getUniqueId(), bonusTarget.getUniqueId(), bonusAmount)) {
                    MessageUtil.sendSuccess(player, "Gave bonus of " + MessageUtil.formatMoney(bonusAmount) + " to " + bonusTarget.getName());
                    MessageUtil.sendSuccess(bonusTarget, "You received a bonus of " + MessageUtil.formatMoney(bonusAmount) + "!");
                } else {
                    MessageUtil.sendError(player, "Bonus failed. Insufficient company funds or no permission.");
                }
                break;
            }

            default:
                MessageUtil.sendError(player, "Usage: /salary <set|remove|pay|list|bonus>");
                break;
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) return Arrays.asList("set", "remove", "pay", "list", "bonus");
        // Name completion for the second argument applies to set, remove and bonus, and to any
        // unrecognised subcommand. List and pay take no player.
        if (args.length == 2 && !args[0].equalsIgnoreCase("list") && !args[0].equalsIgnoreCase("pay")) {
            List<String> names = new ArrayList<>();
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.getName().toLowerCase().startsWith(args[1].toLowerCase())) names.add(p.getName());
            }
            return names;
        }
        return new ArrayList<>();
    }
}
