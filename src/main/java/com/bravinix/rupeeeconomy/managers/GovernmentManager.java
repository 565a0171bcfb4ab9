/*
 * Keeps the government state (president, budget, election flag, collected tax, officials, votes,
 * laws and tax rates) in one GovernmentData object read from government.yml when the manager is
 * built. An election runs as startElection, then vote calls, then concludeElection, which tallies
 * the votes, installs the winner and clears them. Every mutator except addBudget writes the whole
 * state back through saveData. addBudget changes memory only and is persisted by the next save.
 */
package com.bravinix.rupeeeconomy.managers;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.GovernmentData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class GovernmentManager {

    private final RupeeEconomyCompanies plugin;
    private GovernmentData govData;
    private File govFile;
    private FileConfiguration govConfig;

    public GovernmentManager(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
        loadData();
    }

    private void loadData() {
        govFile = new File(plugin.getDataFolder(), "government.yml");
        if (!govFile.exists()) plugin.saveResource("government.yml", false);
        govConfig = YamlConfiguration.loadConfiguration(govFile);
        govData = new GovernmentData();

        // An empty or missing president value means no president. A malformed UUID here, or in the
        // officials or votes keys, throws out of loadData and so out of the constructor.
        String presStr = govConfig.getString("president", "");
        if (!presStr.isEmpty()) govData.setPresidentUUID(UUID.fromString(presStr));
        govData.setBudget(govConfig.getDouble("budget", 0));
        govData.setElectionActive(govConfig.getBoolean("election-active", false));
        govData.setCollectedTax(govConfig.getDouble("collected-tax", 0));

        // Officials are stored as a section keyed by player UUID string with the role as value.
        // Votes map a voter UUID key to a candidate UUID value.
        if (govConfig.contains("officials")) {
            Map<UUID, String> officials = new HashMap<>();
            for (String key : govConfig.getConfigurationSection("officials").getKeys(false)) {
                officials.put(UUID.fromString(key), govConfig.getString("officials." + key));
            }
            govData.setOfficials(officials);
        }

        if (govConfig.contains("votes")) {
            Map<UUID, UUID> votes = new HashMap<>();
            for (String key : govConfig.getConfigurationSection("votes").getKeys(false)) {
                votes.put(UUID.fromString(key), UUID.fromString(govConfig.getString("votes." + key)));
            }
            govData.setVotes(votes);
        }

        if (govConfig.contains("laws")) {
            govData.setLaws(govConfig.getStringList("laws"));
        }

        if (govConfig.contains("tax-rates")) {
            Map<String, Double> rates = new HashMap<>();
            for (String key : govConfig.getConfigurationSection("tax-rates").getKeys(false)) {
                rates.put(key, govConfig.getDouble("tax-rates." + key));
            }
            // Only a non-empty tax-rates section replaces the rates GovernmentData starts with. An
            // empty one leaves them in place.
            if (!rates.isEmpty()) {
                govData.setTaxRates(rates);
            }
        }
    }

    public void saveData() {
        // A missing president is written as an empty string, which loadData reads back as no
        // president.
        govConfig.set("president", govData.getPresidentUUID() != null ? govData.getPresidentUUID().toString() : "");
        govConfig.set("budget", govData.getBudget());
        govConfig.set("election-active", govData.isElectionActive());
        govConfig.set("collected-tax", govData.getCollectedTax());

        // Clearing each map section before rewriting it drops entries removed in memory, such as a
        // removed official or votes cleared at an election's end. Laws is a plain list, so set
        // replaces it whole.
        govConfig.set("officials", null);
        for (Map.Entry<UUID, String> e : govData.getOfficials().entrySet()) {
            govConfig.set("officials." + e.getKey().toString(), e.getValue());
        }

        govConfig.set("votes", null);
        for (Map.Entry<UUID, UUID> e : govData.getVotes().entrySet()) {
            govConfig.set("votes." + e.getKey().toString(), e.getValue().toString());
        }

        govConfig.set("laws", govData.getLaws());

        govConfig.set("tax-rates", null);
        for (Map.Entry<String, Double> e : govData.getTaxRates().entrySet()) {
            govConfig.set("tax-rates." + e.getKey(), e.getValue());
        }

        try { govConfig.save(govFile); } catch (IOException ex) {
            plugin.getLogger().severe("Failed to save government.yml: " + ex.getMessage());
        }
    }

    /**
     * Types are matched in lower case, so setTaxRate("Trade", 0.1) is read back by
     * getTaxRate("trade"). An unknown type gives 0.
     */
    public double getTaxRate(String type) { return govData.getTaxRates().getOrDefault(type.toLowerCase(), 0.0); }
    public void setTaxRate(String type, double rate) { govData.getTaxRates().put(type.toLowerCase(), rate); saveData(); }
    /**
     * Adds the amount both to the spendable budget and to the running collected-tax total. Neither
     * is saved here.
     */
    public void addBudget(double amount) { govData.setBudget(govData.getBudget() + amount); govData.setCollectedTax(govData.getCollectedTax() + amount); }

    public void startElection() {
        govData.setElectionActive(true);
        govData.getVotes().clear();
        saveData();
    }

    /**
     * Returns false outside an election. Votes are keyed by voter, so voting again replaces the
     * earlier choice.
     */
    public boolean vote(UUID voter, UUID target) {
        if (!govData.isElectionActive()) return false;
        govData.getVotes().put(voter, target);
        saveData();
        return true;
    }

    public UUID concludeElection() {
        if (!govData.isElectionActive()) return null;
        UUID winner = null;
        Map<UUID, Integer> results = new HashMap<>();
        // Counts votes per candidate, then keeps a candidate only when its count beats every one
        // seen before. For example, votes A, A, B give A=2 and B=1, so A wins. On a tie the winner
        // is whichever tied candidate the HashMap iterates first.
        for (UUID target : govData.getVotes().values()) {
            results.merge(target, 1, Integer::sum);
        }
        int max = 0;
        for (Map.Entry<UUID, Integer> e : results.entrySet()) {
            if (e.getValue() > max) { max = e.getValue(); winner = e.getKey(); }
        }
        // With no votes the winner stays null and the president is left unchanged, but the
        // election still closes and the votes are cleared.
        if (winner != null) {
            govData.setPresidentUUID(winner);
            govData.getOfficials().put(winner, "President");
        }
        govData.setElectionActive(false);
        govData.getVotes().clear();
        saveData();
        plugin.getLogManager().logAdmin("ELECTION CONCLUDED: President = " + (winner != null ? Bukkit.getOfflinePlayer(winner).getName() : "none"));
        return winner;
    }

    public boolean appointOfficial(UUID target, String role) {
        govData.getOfficials().put(target, role);
        saveData();
        plugin.getLogManager().logAdmin("APPOINTED: " + target + " as " + role);
        return true;
    }

    public boolean removeOfficial(UUID target) {
        if (!govData.getOfficials().containsKey(target)) return false;
        govData.getOfficials().remove(target);
        saveData();
        return true;
    }

    public GovernmentData getGovData() { return govData; }
    public boolean isPresident(UUID uuid) { return uuid.equals(govData.getPresidentUUID()); }
    public boolean isOfficial(UUID uuid) { return govData.getOfficials().containsKey(uuid); }
    public String getOfficialRole(UUID uuid) { return govData.getOfficials().getOrDefault(uuid, "None"); }
}
