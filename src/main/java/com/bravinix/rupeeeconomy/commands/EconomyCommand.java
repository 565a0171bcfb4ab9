/*
 * Handles the admin-only economy command. After one permission check, the first argument picks one
 * of four actions: an audit that sums wallet, bank, loan, company and government figures from the
 * plugin's managers; creating a backup; or restore and rollback, which both load the latest backup
 * through the backup manager and then reload the plugin. Tab completion offers the subcommand
 * names for the first argument only.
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

public class EconomyCommand implements CommandExecutor, TabCompleter {
    /**
     * Owning plugin, used to reach the economy, company, government, backup and log managers this
     * command reads or drives.
     */
    private final RupeeEconomyCompanies plugin;

    public EconomyCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // This single check on rupee.admin guards every subcommand, including the read-only audit.
        if (!sender.hasPermission("rupee.admin")) {
            MessageUtil.sendError(sender, "No permission.");
            return true;
        }

        if (args.length == 0) {
            MessageUtil.sendError(sender, "Usage: /economy <audit|backup|restore>");
            return true;
        }

        // Lowercasing lets AUDIT or Audit match, and any unknown word falls to the default usage
        // error.
        switch (args[0].toLowerCase()) {
            case "audit" -> {
                MessageUtil.send(sender, MessageUtil.prefix() + "&6--- Economy Audit ---");
                // Each total streams the whole player-data map again and sums one field; with two
                // players holding 100 and 50 in their wallets, totalWallet is 150.
                double totalWallet = plugin.getEconomyManager().getAllPlayerData().values().stream().mapToDouble(pd -> pd.getBalance()).sum();
                double totalBank = plugin.getEconomyManager().getAllPlayerData().values().stream().mapToDouble(pd -> pd.getBankBalance()).sum();
                double totalLoans = plugin.getEconomyManager().getAllPlayerData().values().stream().mapToDouble(pd -> pd.getLoanAmount()).sum();
                double totalCompanies = plugin.getCompanyManager().getAllCompanies().values().stream().mapToDouble(cd -> cd.getBankBalance()).sum();

                MessageUtil.send(sender, "  &7Total Players: &e" + plugin.getEconomyManager().getAllPlayerData().size());
                MessageUtil.send(sender, "  &7Total Wallet Money: &a" + MessageUtil.formatMoney(totalWallet));
                MessageUtil.send(sender, "  &7Total Bank Money: &a" + MessageUtil.formatMoney(totalBank));
                MessageUtil.send(sender, "  &7Total Loans: &c" + MessageUtil.formatMoney(totalLoans));
                MessageUtil.send(sender, "  &7Total Company Funds: &e" + MessageUtil.formatMoney(totalCompanies));
                MessageUtil.send(sender, "  &7Gov Budget: &b" + MessageUtil.formatMoney(plugin.getGovernmentManager().getGovData().getBudget()));
                // The audit goes to the admin log after the report is sent; backup and restore add
                // no log entry here.
                plugin.getLogManager().logAdmin("ECONOMY AUDIT by " + sender.getName());
            }
            case "backup" -> {
                plugin.getBackupManager().createBackup();
                MessageUtil.sendSuccess(sender, "Backup created successfully.");
            }
            case "restore" -> {
                // restoreLatestBackup reports false when nothing was restored, and the plugin
                // reloads only on true.
                if (plugin.getBackupManager().restoreLatestBackup()) {
                    plugin.reloadPlugin();
                    MessageUtil.sendSuccess(sender, "Latest backup restored and plugin reloaded.");
                } else {
                    MessageUtil.sendError(sender, "No backups found.");
                }
            }
            // Runs the same restore and reload as restore, differing only in its messages and in
            // the admin log entry it adds on success.
            case "rollback" -> {
                if (plugin.getBackupManager().restoreLatestBackup()) {
                    plugin.reloadPlugin();
                    MessageUtil.sendSuccess(sender, "Economy rolled back to latest backup.");
                    plugin.getLogManager().logAdmin("ECONOMY ROLLBACK by " + sender.getName());
                } else {
                    MessageUtil.sendError(sender, "No backups available for rollback.");
                }
            }
            default -> MessageUtil.sendError(sender, "Usage: /economy <audit|backup|restore|rollback>");
        }

        // Returning true on every path keeps Bukkit from also printing the command's usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // The full list is returned whatever has been typed so far, and later arguments get an
        // empty list.
        if (args.length == 1) return Arrays.asList("audit", "backup", "restore", "rollback");
        return new ArrayList<>();
    }
}
