/*
 * Drives the government command. With no arguments a player gets the government GUI and any other
 * sender gets a text summary; otherwise the first argument picks a subcommand. Election, conclude,
 * appoint, remove and adding or removing laws need rupee.gov.admin or rupee.admin, while info,
 * vote, budget and listing laws do not. Election state, votes, officials and the budget go through
 * the government manager, but the law list is edited in place on the shared GovernmentData and
 * then written out with saveData. Tab completion suggests subcommands, online player names and the
 * law actions.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.GovernmentData;
import com.bravinix.rupeeeconomy.inventory.impl.GovernmentGUI;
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

public class GovCommand implements CommandExecutor, TabCompleter {
    private final RupeeEconomyCompanies plugin;

    public GovCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare /gov from the console falls back to printGovInfo, because only a Player can be
        // shown an inventory GUI.
        if (args.length == 0) {
            if (sender instanceof Player player) {
                plugin.getGuiManager().openGUI(new GovernmentGUI(plugin), player);
            } else {
                printGovInfo(sender);
            }
            return true;
        }

        // Fetched once before the switch; the vote, laws and budget branches read it, and the law
        // edits change this same object before saving.
        GovernmentData govData = plugin.getGovernmentManager().getGovData();
        switch (args[0].toLowerCase()) {
            case "info" -> printGovInfo(sender);
            case "election" -> {
                // Either permission is enough, and the same pair of checks guards each of the
                // other admin branches.
                if (!sender.hasPermission("rupee.gov.admin") && !sender.hasPermission("rupee.admin")) {
                    MessageUtil.sendError(sender, "No permission.");
                    return true;
                }
                // The broadcast reaches all online players once the manager has started the
                // election.
                plugin.getGovernmentManager().startElection();
                Bukkit.broadcastMessage(MessageUtil.color(MessageUtil.prefix() + "&6A new government election has started! Use &e/gov vote <player> &6to vote!"));
            }
            case "vote" -> {
                // Votes are recorded by the voter's UUID, so only a player sender can vote.
                if (!(sender instanceof Player p)) {
                    MessageUtil.sendError(sender, "Only players can vote.");
                    return true;
                }
                // This is checked before the arguments, so a vote outside an election is refused
                // even when no candidate is named.
                if (!govData.isElectionActive()) {
                    MessageUtil.sendError(p, "No election is active.");
                    return true;
                }
                if (args.length < 2) {
                    MessageUtil.sendError(p, "Usage: /gov vote <player>");
                    return true;
                }
                // Bukkit.getPlayer searches online players only and may match a name prefix, so
                // the candidate must be online when the vote is cast; the vote itself is stored by
                // UUID.
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    MessageUtil.sendError(p, "Player not online.");
                    return true;
                }
                // The manager decides whether the vote counts, and any refusal is reported with
                // the same general message.
                if (plugin.getGovernmentManager().vote(p.getUniqueId(), target.getUniqueId())) {
                    MessageUtil.sendSuccess(p, "Voted for " + target.getName() + "!");
                } else {
                    MessageUtil.sendError(p, "Voting failed.");
                }
            }
            case "conclude" -> {
                if (!sender.hasPermission("rupee.gov.admin") && !sender.hasPermission("rupee.admin")) {
                    MessageUtil.sendError(sender, "No permission.");
                    return true;
                }
                // concludeElection gives the winner's UUID, or null when there is none; the name
                // comes from the offline-player lookup, so a winner who has logged off is still
                // named.
                UUID winner = plugin.getGovernmentManager().concludeElection();
                if (winner != null) {
                    String winnerName = Bukkit.getOfflinePlayer(winner).getName();
                    Bukkit.broadcastMessage(MessageUtil.color(MessageUtil.prefix() + "&6Election concluded! The new President is &e" + winnerName + "&6!"));
                } else {
                    MessageUtil.sendInfo(sender, "Election concluded with no winner.");
                }
            }
            case "appoint" -> {
                if (!sender.hasPermission("rupee.gov.admin") && !sender.hasPermission("rupee.admin")) {
                    MessageUtil.sendError(sender, "No permission.");
                    return true;
                }
                if (args.length < 3) {
                    MessageUtil.sendError(sender, "Usage: /gov appoint <player> <role>");
                    return true;
                }
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    MessageUtil.sendError(sender, "Player not online.");
                    return true;
                }
                // The role is passed exactly as typed in the third argument, and both the sender
                // and the appointee are told.
                plugin.getGovernmentManager().appointOfficial(target.getUniqueId(), args[2]);
                MessageUtil.sendSuccess(sender, "Appointed " + target.getName() + " as " + args[2]);
                MessageUtil.sendSuccess(target, "You have been appointed as " + args[2] + " by the government!");
            }
            case "remove" -> {
                if (!sender.hasPermission("rupee.gov.admin") && !sender.hasPermission("rupee.admin")) {
                    MessageUtil.sendError(sender, "No permission.");
                    return true;
                }
                if (args.length < 2) {
                    MessageUtil.sendError(sender, "Usage: /gov remove <player>");
                    return true;
                }
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    MessageUtil.sendError(sender, "Player not online.");
                    return true;
                }
                // removeOfficial returns false when the player held no office, which picks the
                // error branch.
                if (plugin.getGovernmentManager().removeOfficial(target.getUniqueId())) {
                    MessageUtil.sendSuccess(sender, "Removed " + target.getName() + " from government.");
                } else {
                    MessageUtil.sendError(sender, "Player is not a government official.");
                }
            }
            case "laws" -> {
                // With no action word the laws are listed numbered from 1, the same numbers that
                // laws remove accepts.
                if (args.length == 1) {
                    MessageUtil.send(sender, MessageUtil.prefix() + "&6Active Laws:");
                    if (govData.getLaws().isEmpty()) {
                        MessageUtil.send(sender, "  &7No active laws.");
                    } else {
                        for (int i = 0; i < govData.getLaws().size(); i++) {
                            MessageUtil.send(sender, "  &7" + (i + 1) + ". &f" + govData.getLaws().get(i));
                        }
                    }
                } else if (args[1].equalsIgnoreCase("add")) {
                    if (!sender.hasPermission("rupee.gov.admin") && !sender.hasPermission("rupee.admin")) {
                        MessageUtil.sendError(sender, "No permission.");
                        return true;
                    }
                    // Every argument after add is joined with single spaces, so /gov laws add No
                    // PvP in spawn stores the text No PvP in spawn.
                    StringBuilder law = new StringBuilder();
                    for (int i = 2; i < args.length; i++) {
                        if (i > 2) law.append(" ");
                        law.append(args[i]);
                    }
                    // The list is changed directly on the shared GovernmentData, and saveData
                    // follows each edit to write the changed list out.
                    govData.getLaws().add(law.toString());
                    plugin.getGovernmentManager().saveData();
                    MessageUtil.sendSuccess(sender, "Law added: " + law);
                } else if (args[1].equalsIgnoreCase("remove")) {
                    if (!sender.hasPermission("rupee.gov.admin") && !sender.hasPermission("rupee.admin")) {
                        MessageUtil.sendError(sender, "No permission.");
                        return true;
                    }
                    if (args.length < 3) {
                        MessageUtil.sendError(sender, "Usage: /gov laws remove <number>");
                        return true;
                    }
                    try {
                        // Turns the shown 1-based number into a list index: 1 becomes 0, and with
                        // three laws an input of 4 becomes 3 and is rejected by the range check.
                        int idx = Integer.parseInt(args[2]) - 1;
                        if (idx < 0 || idx >= govData.getLaws().size()) {
                            MessageUtil.sendError(sender, "Invalid law number.");
                            return true;
                        }
                        String removed = govData.getLaws().remove(idx);
                        plugin.getGovernmentManager().saveData();
                        MessageUtil.sendSuccess(sender, "Removed law: " + removed);
                    } catch (NumberFormatException ex) {
                        MessageUtil.sendError(sender, "Invalid number.");
                    }
                }
            }
            case "budget" -> {
                // These budget figures are read-only, so no permission is needed.
                MessageUtil.send(sender, MessageUtil.prefix() + "&6Government Budget: &a" + MessageUtil.formatMoney(govData.getBudget()));
                MessageUtil.send(sender, "  &7Total Tax Collected: &e" + MessageUtil.formatMoney(govData.getCollectedTax()));
            }
            default -> MessageUtil.sendError(sender, "Usage: /gov <info|election|vote|conclude|appoint|remove|laws|budget>");
        }

        return true;
    }

    /**
     * Used both by /gov with no arguments from the console and by /gov info; a missing president
     * UUID prints None instead of looking up a player.
     */
    private void printGovInfo(CommandSender sender) {
        GovernmentData govData = plugin.getGovernmentManager().getGovData();
        String presName = govData.getPresidentUUID() != null ? Bukkit.getOfflinePlayer(govData.getPresidentUUID()).getName() : "None";
        MessageUtil.send(sender, MessageUtil.prefix() + "&6--- Government Info ---");
        MessageUtil.send(sender, "  &7President: &e" + presName);
        MessageUtil.send(sender, "  &7Budget: &a" + MessageUtil.formatMoney(govData.getBudget()));
        MessageUtil.send(sender, "  &7Election Active: " + (govData.isElectionActive() ? "&aYes" : "&cNo"));
        MessageUtil.send(sender, "  &7Officials: &e" + govData.getOfficials().size());
        MessageUtil.send(sender, "  &7Laws: &e" + govData.getLaws().size());
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) return Arrays.asList("info", "election", "vote", "conclude", "appoint", "remove", "laws", "budget");
        // Only the three subcommands that take a player get name suggestions, filtered by a
        // case-insensitive prefix, so st offers Steve.
        if (args.length == 2 && Arrays.asList("vote", "appoint", "remove").contains(args[0].toLowerCase())) {
            List<String> names = new ArrayList<>();
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.getName().toLowerCase().startsWith(args[1].toLowerCase())) names.add(p.getName());
            }
            return names;
        }
        // laws gets its two edit actions as the second argument, and every other position gets an
        // empty list.
        if (args.length == 2 && args[0].equalsIgnoreCase("laws")) return Arrays.asList("add", "remove");
        return new ArrayList<>();
    }
}
