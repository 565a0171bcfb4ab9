/*
 * Keeps tax rates and a running collected total in tax.yml, reading and writing the file's config
 * directly with no separate in-memory copy. collectTax takes a share of each positive player
 * balance and adds the sum both to the collected total and to the government budget. These rates
 * are separate from the ones GovernmentManager keeps in government.yml.
 */
package com.bravinix.rupeeeconomy.managers;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.PlayerData;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TaxManager {

    private final RupeeEconomyCompanies plugin;
    private File taxFile;
    private FileConfiguration taxConfig;

    public TaxManager(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
        loadData();
    }

    private void loadData() {
        taxFile = new File(plugin.getDataFolder(), "tax.yml");
        if (!taxFile.exists()) plugin.saveResource("tax.yml", false);
        taxConfig = YamlConfiguration.loadConfiguration(taxFile);
    }

    public void saveData() {
        try { taxConfig.save(taxFile); } catch (IOException e) {
            plugin.getLogger().severe("Failed to save tax.yml: " + e.getMessage());
        }
    }

    public double getTaxRate(String type) {
        // Rates are read from the rates section under the lower-cased type. A missing rate gives
        // 0.
        return taxConfig.getDouble("rates." + type.toLowerCase(), 0);
    }

    public void setTaxRate(String type, double rate) {
        taxConfig.set("rates." + type.toLowerCase(), rate);
        saveData();
        plugin.getLogManager().logAdmin("TAX RATE SET: " + type + " = " + rate);
    }

    public double getCollected() { return taxConfig.getDouble("collected", 0); }

    public void addCollected(double amount) {
        taxConfig.set("collected", getCollected() + amount);
        saveData();
    }

    public void collectTax() {
        double rate = taxConfig.getDouble("rates.income", 0.05);
        double collected = 0;
        for (Map.Entry<UUID, PlayerData> e : plugin.getEconomyManager().getAllPlayerData().entrySet()) {
            double balance = e.getValue().getBalance();
            if (balance <= 0) continue;
            // Each positive balance pays balance times rate, so 1000 at 0.05 pays 50. Only amounts
            // that removeBalance accepts are counted.
            double tax = balance * rate;
            if (plugin.getEconomyManager().removeBalance(e.getKey(), tax)) collected += tax;
        }
        // The total goes both to the collected figure in tax.yml and to the government budget,
        // which also adds it to that budget's own collected-tax total.
        addCollected(collected);
        plugin.getGovernmentManager().addBudget(collected);
        plugin.getLogManager().logEconomy("TAX COLLECTED: ₹" + String.format("%.2f", collected));
    }

    public String getRateInfo() {
        StringBuilder sb = new StringBuilder();
        // Rates are shown as percentages with one decimal place, so 0.05 prints as 5.0%. The &
        // sequences are colour codes.
        sb.append("&eIncome Tax: &f").append(String.format("%.1f%%", getTaxRate("income") * 100)).append("\n");
        sb.append("&eCompany Tax: &f").append(String.format("%.1f%%", getTaxRate("company") * 100)).append("\n");
        sb.append("&eTrade Tax: &f").append(String.format("%.1f%%", getTaxRate("trade") * 100)).append("\n");
        sb.append("&eProperty Tax: &f").append(String.format("%.1f%%", getTaxRate("property") * 100));
        return sb.toString();
    }
}
