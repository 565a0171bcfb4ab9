/*
 * Serves /tax. Any sender can view rate information and the running total collected. A player can
 * pay income tax on their current balance. Holders of rupee.gov.admin or rupee.admin can change a
 * rate or trigger collection from all players. Paid tax is removed from the player's balance and
 * added both to the tax manager's collected total and to the government budget, and a rate change
 * is written to both the tax manager and the government manager.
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
import org.bukkit.entity.Player;

public class TaxCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public TaxCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // No argument and info both show the summary. This check runs before the switch, so info
        // never reaches it and needs no permission.
        if (args.length == 0 || args[0].equalsIgnoreCase("info")) {
            MessageUtil.send(sender, MessageUtil.prefix() + "&6--- Tax Rates ---");
            MessageUtil.send(sender, plugin.getTaxManager().getRateInfo());
            MessageUtil.send(sender, "  &7Total Collected: &a" +
                MessageUtil.formatMoney(plugin.getTaxManager().getCollected()));
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "pay":
                if (!(sender instanceof Player)) {
                    MessageUtil.sendError(sender, "Only players can pay taxes.");
                    return true;
                }
                Player player = (Player) sender;
                // The tax is the whole current balance times the income rate, e.g. a balance of
                // 2000 at rate 0.05 gives 100.
                double taxable = plugin.getEconomyManager().getBalance(player.getUniqueId()) *
                    plugin.getTaxManager().getTaxRate("income");
                // The collected total and the budget grow only when removeBalance returns true, so
                // a failed removal adds nothing to either.
                if (plugin.getEconomyManager().removeBalance(player.getUniqueId(), taxable)) {
                    plugin.getTaxManager().addCollected(taxable);
                    plugin.getGovernmentManager().addBudget(taxable);
                    MessageUtil.sendSuccess(player, "Paid income tax: " + MessageUtil.formatMoney(taxable));
                } else {
                    MessageUtil.sendError(player, "Insufficient balance to pay tax.");
                }
                break;

            case "rate":
                if (!sender.hasPermission("rupee.gov.admin") && !sender.hasPermission("rupee.admin")) {
                    MessageUtil.sendError(sender, "No permission.");
                    return true;
                }
                if (args.length < 3) {
                    MessageUtil.sendError(sender, "Usage: /tax rate <income|company|trade|property> <value>");
                    return true;
                }
                double rate;
                try {
                    rate = Double.parseDouble(args[2]);
                    // NaN fails every comparison, so it is tested explicitly, while infinity is
                    // caught by rate > 1. The bounds are inclusive, so 0 and 1 are accepted.
                    if (Double.isNaN(rate) || rate < 0 || rate > 1) {
                        MessageUtil.sendError(sender, "Rate must be between 0 and 1 (e.g. 0.05 = 5%).");
                        return true;
                    }
                } catch (NumberFormatException e) {
                    MessageUtil.sendError(sender, "Invalid rate.");
                    return true;
                }
                // The category in args[1] is passed on exactly as typed. The four names are only
                // offered by tab completion and are not enforced here.
                plugin.getTaxManager().setTaxRate(args[1], rate);
                plugin.getGovernmentManager().setTaxRate(args[1], rate);
                // The rate is printed as a percentage with one decimal, e.g. 0.05 shows as 5.0%.
                MessageUtil.sendSuccess(sender, "Set " + args[1] + " tax rate to " + String.format("%.1f%%", rate * 100));
                break;

            case "collect":
                if (!sender.hasPermission("rupee.gov.admin") && !sender.hasPermission("rupee.admin")) {
                    MessageUtil.sendError(sender, "No permission.");
                    return true;
                }
                // Collection across all players is done entirely inside collectTax, and the
                // success message follows without a result to check.
                plugin.getTaxManager().collectTax();
                MessageUtil.sendSuccess(sender, "Income tax collected from all players.");
                break;

            default:
                MessageUtil.sendError(sender, "Usage: /tax <info|pay|rate|collect>");
                break;
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) return Arrays.asList("info", "pay", "rate", "collect");
        if (args.length == 2 && args[0].equalsIgnoreCase("rate")) {
            return Arrays.asList("income", "company", "trade", "property");
        }
        return new ArrayList<>();
    }
}
