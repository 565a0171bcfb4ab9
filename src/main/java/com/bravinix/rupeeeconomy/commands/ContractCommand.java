/*
 * Runs the player-only /contract command, which drives the contract manager's create, accept,
 * complete and cancel operations and lists contracts. With no arguments it prints every open
 * contract, with each creator's name resolved from the stored UUID. Contract ids from the player
 * are uppercased before every lookup, so they match case-insensitively. Each action trusts the
 * manager's boolean or null result, and sends one fixed error text when the action is refused. Tab
 * completion covers only the subcommand name.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.ContractData;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ContractCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public ContractCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            MessageUtil.sendError(sender, "Only players can use contract commands.");
            return true;
        }

        // The bare command is a shortcut for browsing open contracts. It returns early, so the
        // switch below always has at least one argument.
        if (args.length == 0) {
            List<ContractData> open = plugin.getContractManager().getOpenContracts();
            MessageUtil.send(player, MessageUtil.prefix() + "&6Open Contracts (" + open.size() + "):");
            for (ContractData c : open) {
                // The creator's name comes from the offline-player lookup by UUID, so the creator
                // does not need to be online.
                String creator = Bukkit.getOfflinePlayer(c.getCreatorUUID()).getName();
                MessageUtil.send(player, "  &7[&e" + c.getId() + "&7] &f" + c.getDescription()
                        + " &7| Reward: &a" + MessageUtil.formatMoney(c.getReward())
                        + " &7| By: &f" + creator);
            }
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "create" -> {
                // Creating needs a reward and at least one word of description, so three arguments
                // is the minimum.
                if (args.length < 3) { MessageUtil.sendError(player, "Usage: /contract create <reward> <description...>"); return true; }
                double reward;
                try { reward = Double.parseDouble(args[1]); } catch (NumberFormatException e) {
                    MessageUtil.sendError(player, "Invalid reward amount.");
                    return true;
                }
                // NaN, infinities and negative rewards are rejected here. Zero passes this check,
                // so any minimum reward is enforced by createContract.
                if (!Double.isFinite(reward) || reward < 0) {
                    MessageUtil.sendError(player, "Invalid reward amount.");
                    return true;
                }
                // The words after the reward are rejoined with single spaces. For example,
                // "/contract create 500 mine iron ore" gives reward 500 and description "mine iron
                // ore".
                StringBuilder desc = new StringBuilder();
                for (int i = 2; i < args.length; i++) {
                    if (i > 2) desc.append(" ");
                    desc.append(args[i]);
                }
                // A null id means the manager refused the contract. The error text names the
                // configured minimum reward, defaulting to 100, and the player's balance as the
                // likely reasons.
                String id = plugin.getContractManager().createContract(player.getUniqueId(), desc.toString(), reward);
                if (id != null) {
                    MessageUtil.sendSuccess(player, "Contract created! ID: &e" + id + " &aReward held: " + MessageUtil.formatMoney(reward));
                } else {
                    MessageUtil.sendError(player, "Cannot create contract. Minimum reward is "
                            + MessageUtil.formatMoney(plugin.getConfig().getDouble("contract-min-reward", 100)) + " and you need sufficient balance.");
                }
            }
            case "accept" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /contract accept <id>"); return true; }
                // Uppercasing means "/contract accept ab12" looks up "AB12", the same as typing it
                // in capitals.
                if (plugin.getContractManager().acceptContract(player.getUniqueId(), args[1].toUpperCase())) {
                    // The contract is fetched again only to show its description, and a missing
                    // one prints an empty description instead of failing.
                    var contract = plugin.getContractManager().getContract(args[1].toUpperCase());
                    MessageUtil.sendSuccess(player, "You accepted contract " + args[1].toUpperCase() + ": " +
                            (contract != null ? contract.getDescription() : ""));
                } else {
                    MessageUtil.sendError(player, "Cannot accept. Contract not found, already assigned, or you created it.");
                }
            }
            case "complete" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /contract complete <id>"); return true; }
                if (plugin.getContractManager().completeContract(player.getUniqueId(), args[1].toUpperCase())) {
                    // The reward is looked up after completion succeeds, so the message shows the
                    // reward stored on the contract rather than anything the player typed.
                    var contract = plugin.getContractManager().getContract(args[1].toUpperCase());
                    MessageUtil.sendSuccess(player, "Contract completed! Earned: " +
                            (contract != null ? MessageUtil.formatMoney(contract.getReward()) : ""));
                } else {
                    MessageUtil.sendError(player, "Cannot complete. You are not assigned to this contract.");
                }
            }
            case "cancel" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /contract cancel <id>"); return true; }
                // Only the manager's boolean decides whether the cancel succeeded. The refund
                // message is sent whenever that result is true.
                if (plugin.getContractManager().cancelContract(player.getUniqueId(), args[1].toUpperCase())) {
                    MessageUtil.sendSuccess(player, "Contract cancelled. Reward refunded.");
                } else {
                    MessageUtil.sendError(player, "Cannot cancel. Contract may be assigned or already done.");
                }
            }
            case "list" -> {
                // "/contract list" on its own shows the caller's own contracts, and any extra
                // argument switches to every open contract.
                if (args.length == 1) {
                    List<ContractData> mine = plugin.getContractManager().getContractsByPlayer(player.getUniqueId());
                    MessageUtil.send(player, MessageUtil.prefix() + "&6Your Contracts (" + mine.size() + "):");
                    for (ContractData c : mine) {
                        // Status is chosen in a fixed order: completed, then cancelled, then
                        // assigned, then open. A contract flagged both completed and cancelled
                        // would therefore show as Completed.
                        String status = c.isCompleted() ? "&aCompleted" : c.isCancelled() ? "&cCancelled" : c.getAssignedTo() != null ? "&eIn Progress" : "&7Open";
                        MessageUtil.send(player, "  &7[&e" + c.getId() + "&7] " + c.getDescription() + " | " + status + " | &a" + MessageUtil.formatMoney(c.getReward()));
                    }
                } else {
                    List<ContractData> all = plugin.getContractManager().getOpenContracts();
                    MessageUtil.send(player, MessageUtil.prefix() + "&6All Open Contracts:");
                    for (ContractData c : all) {
                        String creator = Bukkit.getOfflinePlayer(c.getCreatorUUID()).getName();
                        MessageUtil.send(player, "  &7[&e" + c.getId() + "&7] &f" + c.getDescription() + " | &a" + MessageUtil.formatMoney(c.getReward()) + " | By: &f" + creator);
                    }
                }
            }
            default -> MessageUtil.sendError(player, "Usage: /contract <create|accept|complete|cancel|list>");
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Ids and rewards are free-form, so only the first argument gets suggestions.
        if (args.length == 1) return Arrays.asList("create", "accept", "complete", "cancel", "list");
        return new ArrayList<>();
    }
}
