/*
 * Appends timestamped lines to four log files in the plugin's logs folder, one file per category,
 * opening and closing the file for each line.
 */
package com.bravinix.rupeeeconomy.managers;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogManager {

    private final RupeeEconomyCompanies plugin;
    private final File logsDir;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public LogManager(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
        this.logsDir = new File(plugin.getDataFolder(), "logs");
        // mkdirs also creates any missing parent folders.
        if (!logsDir.exists()) logsDir.mkdirs();
    }

    public void logEconomy(String msg) { writeLog("economy.log", msg); }
    public void logTransaction(String txId, String from, String to, double amount) {
        // An amount of 12.5 is written as ₹12.50. The from and to strings are used as given.
        writeLog("transactions.log", txId + " " + from + " → " + to + " ₹" + String.format("%.2f", amount));
    }
    public void logCompany(String msg) { writeLog("company.log", msg); }
    public void logAdmin(String msg) { writeLog("admin.log", msg); }

    private void writeLog(String filename, String message) {
        File logFile = new File(logsDir, filename);
        // The writer opens in append mode so earlier lines are kept, and try-with-resources closes
        // it after each line. A write failure is only logged as a warning.
        try (PrintWriter pw = new PrintWriter(new FileWriter(logFile, true))) {
            pw.println("[" + dateFormat.format(new Date()) + "] " + message);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to write log: " + e.getMessage());
        }
    }
}
