/*
 * Runs the staff command /companyadmin. It looks up a company by name, then either deletes it
 * through the company manager and writes an admin log entry, or prints its bank balance. The
 * company is resolved before the action is read, so both actions share the not-found check. Tab
 * completion suggests the two actions, then known company names that match the typed prefix.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.CompanyData;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CompanyAdminCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public CompanyAdminCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Either permission is enough, so a general "rupee.admin" holder needs no separate company
        // grant.
        if (!sender.hasPermission("rupee.company.admin") && !sender.hasPermission("rupee.admin")) {
            MessageUtil.sendError(sender, "No permission.");
            return true;
        }

        // Both actions need a company name, so fewer than two arguments is always a usage error.
        if (args.length < 2) {
            MessageUtil.sendError(sender, "Usage: /companyadmin <delete|balance> <company>");
            return true;
        }

        String sub = args[0].toLowerCase();
        String companyName = args[1];
        // Because the lookup comes before the switch, "/companyadmin foo Unknown" reports "Company
        // not found" rather than a usage error.
        CompanyData company = plugin.getCompanyManager().getCompany(companyName);

        if (company == null) {
            MessageUtil.sendError(sender, "Company not found: " + companyName);
            return true;
        }

        switch (sub) {
            case "delete" -> {
                // The delete uses the name stored on CompanyData, while the reply and the log
                // repeat the name exactly as the admin typed it.
                plugin.getCompanyManager().deleteCompany(company.getName());
                MessageUtil.sendSuccess(sender, "Company '" + companyName + "' deleted.");
                plugin.getLogManager().logAdmin("ADMIN COMPANY DELETE: " + companyName + " by " + sender.getName());
            }
            case "balance" -> {
                MessageUtil.send(sender, MessageUtil.prefix() + "Company '" + company.getName() + "' balance: &a"
                        + MessageUtil.formatMoney(company.getBankBalance()));
            }
            default -> MessageUtil.sendError(sender, "Usage: /companyadmin <delete|balance> <company>");
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) return Arrays.asList("delete", "balance");
        // Company names are matched case-insensitively by prefix against whatever the company
        // manager returns.
        if (args.length == 2)
            return plugin.getCompanyManager().getCompanyNames().stream()
                    .filter(n -> n.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        return new ArrayList<>();
    }
}
