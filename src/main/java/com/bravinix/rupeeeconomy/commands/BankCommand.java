/*
 * Runs the player-only /bank command. With no arguments it opens the bank GUI. Otherwise the first
 * argument picks a subcommand that either shows the caller's PlayerData and configured rates, or
 * hands a money move to the plugin's bank manager and reports success or failure from its boolean
 * result. Every amount argument goes through parseAmount, and its -1 return tells the branch to
 * stop because the player has already been told what was wrong. Tab completion offers the
 * subcommand names and, after "transfer", online player names.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.PlayerData;
import com.bravinix.rupeeeconomy.inventory.impl.BankGUI;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class BankCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public BankCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks are turned away here because every branch below needs the
        // caller's UUID, and the no-argument case needs a Player to open the GUI for.
        if (!(sender instanceof Player player)) {
            MessageUtil.sendError(sender, "Only players can use bank commands.");
            return true;
        }

        if (args.length == 0) {
            plugin.getGuiManager().openGUI(new BankGUI(plugin), player);
            return true;
        }

        // Lowercasing lets "/bank Deposit" and "/bank deposit" reach the same case.
        String sub = args[0].toLowerCase();
        // PlayerData is fetched once, before the switch, for every subcommand, but only the
        // balance and repay branches read it.
        PlayerData data = plugin.getEconomyManager().getPlayerData(player.getUniqueId());

        switch (sub) {
            case "balance" -> {
                MessageUtil.send(player, MessageUtil.prefix() + "&6Bank Account:");
                MessageUtil.send(player, "  &7Balance: &a" + MessageUtil.formatMoney(data.getBankBalance()));
                MessageUtil.send(player, "  &7Loan: &c" + MessageUtil.formatMoney(data.getLoanAmount()));
                MessageUtil.send(player, "  &7Frozen: " + (data.isBankFrozen() ? "&cYes" : "&aNo"));
            }
            case "deposit" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /bank deposit <amount>"); return true; }
                // parseAmount only returns positive finite values or -1, so the check below ends
                // the command only when it has already sent an error.
                double amount = parseAmount(player, args[1]);
                if (amount < 0) return true;
                // The bank manager alone decides whether the deposit can happen, so a false result
                // covers every refusal and the message can only hint at the causes.
                if (plugin.getBankManager().deposit(player.getUniqueId(), amount)) {
                    MessageUtil.sendSuccess(player, "Deposited " + MessageUtil.formatMoney(amount) + " into your bank.");
                } else {
                    MessageUtil.sendError(player, "Deposit failed. Check balance or account status.");
                }
            }
            case "withdraw" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /bank withdraw <amount>"); return true; }
                double amount = parseAmount(player, args[1]);
                if (amount < 0) return true;
                if (plugin.getBankManager().withdraw(player.getUniqueId(), amount)) {
                    MessageUtil.sendSuccess(player, "Withdrew " + MessageUtil.formatMoney(amount) + " from your bank.");
                } else {
                    MessageUtil.sendError(player, "Withdrawal failed.");
                }
            }
            case "transfer" -> {
                if (args.length < 3) { MessageUtil.sendError(player, "Usage: /bank transfer <player> <amount>"); return true; }
                // Bukkit.getPlayer only finds online players, so a transfer to anyone offline
                // stops here with "Player not found".
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) { MessageUtil.sendError(player, "Player not found."); return true; }
                double amount = parseAmount(player, args[2]);
                if (amount < 0) return true;
                if (plugin.getBankManager().bankTransfer(player.getUniqueId(), target.getUniqueId(), amount)) {
                    MessageUtil.sendSuccess(player, "Transferred " + MessageUtil.formatMoney(amount) + " to " + target.getName() + "'s bank.");
                    // Both sides are told about a successful transfer, so the receiver learns of
                    // it without checking the balance.
                    MessageUtil.sendSuccess(target, player.getName() + " transferred " + MessageUtil.formatMoney(amount) + " to your bank.");
                } else {
                    MessageUtil.sendError(player, "Transfer failed.");
                }
            }
            case "loan" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /bank loan <amount>"); return true; }
                double amount = parseAmount(player, args[1]);
                if (amount < 0) return true;
                if (plugin.getBankManager().takeLoan(player.getUniqueId(), amount)) {
                    MessageUtil.sendSuccess(player, "Received loan of " + MessageUtil.formatMoney(amount) + ".");
                    // Rates are stored as fractions and printed as percentages. For example, a
                    // rate of 0.05 becomes 5.0 after multiplying by 100, and "%.1f%%" prints it as
                    // "5.0%".
                    MessageUtil.sendInfo(player, "Loan limit: " + MessageUtil.formatMoney(plugin.getBankManager().getLoanLimit())
                            + " | Interest: " + String.format("%.1f%%", plugin.getBankManager().getLoanInterestRate() * 100));
                } else {
                    MessageUtil.sendError(player, "Loan failed. Check loan limit or account status.");
                }
            }
            case "repay" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /bank repay <amount>"); return true; }
                double amount = parseAmount(player, args[1]);
                if (amount < 0) return true;
                if (plugin.getBankManager().repayLoan(player.getUniqueId(), amount)) {
                    // The remaining loan is read from the PlayerData fetched at the start of
                    // onCommand, after repayLoan has returned.
                    MessageUtil.sendSuccess(player, "Repaid " + MessageUtil.formatMoney(amount) + " of your loan. Remaining: "
                            + MessageUtil.formatMoney(data.getLoanAmount()));
                } else {
                    MessageUtil.sendError(player, "Repayment failed.");
                }
            }
            case "interest" -> {
                MessageUtil.send(player, MessageUtil.prefix() + "&6Interest Info:");
                MessageUtil.send(player, "  &7Savings Rate: &a" + String.format("%.1f%%", plugin.getBankManager().getInterestRate() * 100));
                MessageUtil.send(player, "  &7Loan Rate: &c" + String.format("%.1f%%", plugin.getBankManager().getLoanInterestRate() * 100));
                // The interval is read from the config on each call, and falls back to 24 hours
                // when "interest-interval-hours" is missing.
                MessageUtil.send(player, "  &7Apply interval: &e" + plugin.getConfig().getInt("interest-interval-hours", 24) + "h");
            }
            default -> {
                MessageUtil.sendError(player, "Unknown subcommand. Use: balance, deposit, withdraw, transfer, loan, repay, interest");
            }
        }

        return true;
    }

    /**
     * Turns a typed amount into a positive finite double, or sends an error and returns -1. For
     * example, "abc" throws NumberFormatException, "NaN" and "Infinity" parse but fail isFinite,
     * "0" and "-5" fail the positive check, and "12.5" is returned as 12.5.
     */
    private double parseAmount(Player player, String input) {
        try {
            double amount = Double.parseDouble(input);
            if (!Double.isFinite(amount)) { MessageUtil.sendError(player, "Invalid amount."); return -1; }
            if (amount <= 0) { MessageUtil.sendError(player, "Amount must be positive."); return -1; }
            return amount;
        } catch (NumberFormatException e) {
            MessageUtil.sendError(player, "Invalid amount.");
            return -1;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // The full subcommand list is returned whatever has been typed so far, with no prefix
        // filtering.
        if (args.length == 1) return Arrays.asList("balance", "deposit", "withdraw", "transfer", "loan", "repay", "interest");
        // The player names are matched case-insensitively by prefix, so typing "st" suggests
        // "Steve".
        if (args.length == 2 && args[0].equalsIgnoreCase("transfer"))
            return Bukkit.getOnlinePlayers().stream()
                    .filter(p -> p.getName().toLowerCase().startsWith(args[1].toLowerCase()))
                    .map(Player::getName)
                    .collect(Collectors.toList());
        // An empty list means no suggestions, whereas Bukkit treats a null return as a request for
        // its default player-name completion.
        return new ArrayList<>();
    }
}
