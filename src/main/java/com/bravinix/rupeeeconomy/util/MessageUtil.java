/*
 * Static helpers that translate '&' color codes, send colored messages to a command sender, and
 * format money with a shared currency symbol.
 */
package com.bravinix.rupeeeconomy.util;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class MessageUtil {

    /**
     * Shared across all callers, so setSymbol changes the prefix for every later formatMoney call.
     */
    private static String symbol = "₹";

    public static void setSymbol(String s) {
        symbol = s;
    }

    public static void send(CommandSender sender, String msg) {
        sender.sendMessage(color(msg));
    }

    public static void sendError(CommandSender sender, String msg) {
        sender.sendMessage(color("&c" + msg));
    }

    public static void sendSuccess(CommandSender sender, String msg) {
        sender.sendMessage(color("&a" + msg));
    }

    public static void sendInfo(CommandSender sender, String msg) {
        sender.sendMessage(color("&e" + msg));
    }

    public static String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public static String formatMoney(double amount) {
        // For 1234.5 this yields the symbol followed by "1,234.50", with grouping and decimal
        // marks from the default locale.
        return symbol + String.format("%,.2f", amount);
    }

    public static String prefix() {
        return color("&6[&eRupee&6] &r");
    }
}
