/*
 * Keeps each player's PlayerData in a concurrent map backed by players.yml, loaded in the
 * constructor and rewritten whole by saveData. Balance reads and changes go through getPlayerData,
 * which creates an entry at the starting balance for a player not yet in the map. Transfers take
 * the trade tax rate from the government manager, credit the tax to the government budget, log the
 * transaction and flag large ones to the admin log, while a set of senders refuses a second
 * transfer from a sender whose first has not ended. The company and contract managers move money
 * through hasBalance, addBalance and removeBalance.
 */
package com.bravinix.rupeeeconomy.managers;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.PlayerData;
import com.bravinix.rupeeeconomy.util.TransactionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class EconomyManager {

    private final RupeeEconomyCompanies plugin;
    private final Map<UUID, PlayerData> playerDataMap = new ConcurrentHashMap<>();
    /**
     * Senders with a transfer under way; filled in transfer and emptied in its finally block.
     */
    private final Set<UUID> pendingTransactions = ConcurrentHashMap.newKeySet();

    private File playersFile;
    private FileConfiguration playersConfig;
    private double startingBalance;
    private double maxTransfer;
    /**
     * Transfers at or above this amount are also written to the admin log.
     */
    private double suspiciousThreshold;

    public EconomyManager(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
        this.startingBalance = plugin.getConfig().getDouble("starting-balance", 1000);
        this.maxTransfer = plugin.getConfig().getDouble("max-transfer", 1000000);
        this.suspiciousThreshold = plugin.getConfig().getDouble("suspicious-threshold", 100000);
        loadData();
    }

    private void loadData() {
        playersFile = new File(plugin.getDataFolder(), "players.yml");
        if (!playersFile.exists()) {
            plugin.saveResource("players.yml", false);
        }
        playersConfig = YamlConfiguration.loadConfiguration(playersFile);

        if (playersConfig.contains("players")) {
            for (String key : playersConfig.getConfigurationSection("players").getKeys(false)) {
                UUID uuid = UUID.fromString(key);
                // Built with the starting balance, then overwritten by the stored balance; a
                // missing balance key falls back to the starting balance too.
                PlayerData pd = new PlayerData(uuid, startingBalance);
                pd.setBalance(playersConfig.getDouble("players." + key + ".balance", startingBalance));
                pd.setBankBalance(playersConfig.getDouble("players." + key + ".bank-balance", 0));
                pd.setLoanAmount(playersConfig.getDouble("players." + key + ".loan-amount", 0));
                pd.setBankFrozen(playersConfig.getBoolean("players." + key + ".bank-frozen", false));
                pd.setCompanyName(playersConfig.getString("players." + key + ".company-name", null));
                pd.setCompanyRole(playersConfig.getString("players." + key + ".company-role", null));
                pd.setSalary(playersConfig.getDouble("players." + key + ".salary", 0));
                pd.setTotalEarned(playersConfig.getDouble("players." + key + ".total-earned", 0));
                pd.setTotalSpent(playersConfig.getDouble("players." + key + ".total-spent", 0));
                pd.setLastWorkTime(playersConfig.getLong("players." + key + ".last-work-time", 0));
                pd.setWarnings(playersConfig.getInt("players." + key + ".warnings", 0));
                playerDataMap.put(uuid, pd);
            }
        }
    }

    public void saveData() {
        // Clearing the section first, then writing each entry again, keeps the file matching the
        // map.
        playersConfig.set("players", null);
        for (Map.Entry<UUID, PlayerData> entry : playerDataMap.entrySet()) {
            String path = "players." + entry.getKey().toString();
            PlayerData pd = entry.getValue();
            playersConfig.set(path + ".balance", pd.getBalance());
            playersConfig.set(path + ".bank-balance", pd.getBankBalance());
            playersConfig.set(path + ".loan-amount", pd.getLoanAmount());
            playersConfig.set(path + ".bank-frozen", pd.isBankFrozen());
            playersConfig.set(path + ".company-name", pd.getCompanyName());
            playersConfig.set(path + ".company-role", pd.getCompanyRole());
            playersConfig.set(path + ".salary", pd.getSalary());
            playersConfig.set(path + ".total-earned", pd.getTotalEarned());
            playersConfig.set(path + ".total-spent", pd.getTotalSpent());
            playersConfig.set(path + ".last-work-time", pd.getLastWorkTime());
            playersConfig.set(path + ".warnings", pd.getWarnings());
        }
        try {
            playersConfig.save(playersFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save players.yml: " + e.getMessage());
        }
    }

    public PlayerData getPlayerData(UUID uuid) {
        // computeIfAbsent looks up and creates in one step, so any UUID passed here gets an entry
        // that the next saveData writes out.
        return playerDataMap.computeIfAbsent(uuid, id -> new PlayerData(id, startingBalance));
    }

    public double getBalance(UUID uuid) {
        return getPlayerData(uuid).getBalance();
    }

    public boolean hasBalance(UUID uuid, double amount) {
        // False for zero or negative amounts however large the balance is.
        return getBalance(uuid) >= amount && amount > 0;
    }

    public void setBalance(UUID uuid, double amount) {
        PlayerData pd = getPlayerData(uuid);
        // Clamped at 0, so a negative argument leaves an empty balance rather than a debt.
        pd.setBalance(Math.max(0, amount));
    }

    public boolean transfer(UUID from, UUID to, double amount) {
        // Rejects zero or negative amounts and anything over max-transfer, whose default is
        // 1,000,000.
        if (amount <= 0 || amount > maxTransfer) return false;
        // Refuses while another transfer from the same sender is in progress; the sender is marked
        // only after these checks pass.
        if (pendingTransactions.contains(from)) return false;

        pendingTransactions.add(from);
        try {
            PlayerData fromData = getPlayerData(from);
            PlayerData toData = getPlayerData(to);

            // The finally block still clears the sender's mark on this early return.
            if (fromData.getBalance() < amount) return false;

            // Tax comes out of what the receiver gets, not on top of what the sender pays.
            // Example: 1000 at a rate of 0.05 costs the sender 1000, gives the receiver 950 and
            // adds 50 to the budget.
            double tax = amount * plugin.getGovernmentManager().getTaxRate("trade");
            double afterTax = amount - tax;

            fromData.setBalance(fromData.getBalance() - amount);
            toData.setBalance(toData.getBalance() + afterTax);
            fromData.setTotalSpent(fromData.getTotalSpent() + amount);
            toData.setTotalEarned(toData.getTotalEarned() + afterTax);

            plugin.getGovernmentManager().addBudget(tax);

            String txId = TransactionUtil.generateTxId();
            // Names come from Bukkit's offline player lookup and can be null for a player the
            // server has never seen.
            String fromName = Bukkit.getOfflinePlayer(from).getName();
            String toName = Bukkit.getOfflinePlayer(to).getName();
            plugin.getLogManager().logTransaction(txId, fromName, toName, amount);

            if (amount >= suspiciousThreshold) {
                plugin.getLogManager().logAdmin("SUSPICIOUS TRANSFER: " + txId + " amount ₹" + String.format("%.2f", amount));
            }

            return true;
        } finally {
            pendingTransactions.remove(from);
        }
    }

    public void addBalance(UUID uuid, double amount) {
        // Zero or negative amounts are ignored without notice; each credit also raises total
        // earned, including contract rewards, refunds and company withdrawals.
        if (amount <= 0) return;
        PlayerData pd = getPlayerData(uuid);
        pd.setBalance(pd.getBalance() + amount);
        pd.setTotalEarned(pd.getTotalEarned() + amount);
    }

    /**
     * Returns false and changes nothing when the amount is zero or negative or exceeds the
     * balance.
     */
    public boolean removeBalance(UUID uuid, double amount) {
        if (amount <= 0) return false;
        PlayerData pd = getPlayerData(uuid);
        if (pd.getBalance() < amount) return false;
        pd.setBalance(pd.getBalance() - amount);
        pd.setTotalSpent(pd.getTotalSpent() + amount);
        return true;
    }

    /**
     * Sorts a snapshot of every player in the map, highest balance first, and keeps the first
     * amount entries; a negative amount makes subList throw.
     */
    public List<Map.Entry<UUID, Double>> getTopBalances(int amount) {
        List<Map.Entry<UUID, Double>> sorted = new ArrayList<>();
        for (Map.Entry<UUID, PlayerData> e : playerDataMap.entrySet()) {
            sorted.add(Map.entry(e.getKey(), e.getValue().getBalance()));
        }
        sorted.sort(Comparator.comparingDouble(Map.Entry<UUID, Double>::getValue).reversed());
        return sorted.subList(0, Math.min(amount, sorted.size()));
    }

    /**
     * The live map, so changes through it skip the rules in the methods above.
     */
    public Map<UUID, PlayerData> getAllPlayerData() { return playerDataMap; }
    public double getStartingBalance() { return startingBalance; }
    public double getMaxTransfer() { return maxTransfer; }
}
