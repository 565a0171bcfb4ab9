/*
 * Holds job contracts in memory by id and persists them to contracts.yml, loaded in the
 * constructor and rewritten whole by saveData. The reward is taken from the creator's balance at
 * creation and held in no balance until the contract is completed, when it goes to the assigned
 * player, or cancelled, when it goes back to the creator. A contract moves from open to assigned
 * to completed, or from open to cancelled; completed and cancelled contracts remain in the map and
 * the file.
 */
package com.bravinix.rupeeeconomy.managers;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.ContractData;
import com.bravinix.rupeeeconomy.util.TransactionUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ContractManager {

    private final RupeeEconomyCompanies plugin;
    private final Map<String, ContractData> contracts = new HashMap<>();
    private File contractFile;
    private FileConfiguration contractConfig;
    /**
     * Lowest reward createContract accepts, read once from contract-min-reward with a default of
     * 100.
     */
    private final double minReward;

    public ContractManager(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
        this.minReward = plugin.getConfig().getDouble("contract-min-reward", 100);
        loadData();
    }

    private void loadData() {
        contractFile = new File(plugin.getDataFolder(), "contracts.yml");
        if (!contractFile.exists()) {
            plugin.saveResource("contracts.yml", false);
        }
        contractConfig = YamlConfiguration.loadConfiguration(contractFile);

        if (contractConfig.contains("contracts")) {
            for (String key : contractConfig.getConfigurationSection("contracts").getKeys(false)) {
                String path = "contracts." + key;
                UUID creator = UUID.fromString(contractConfig.getString(path + ".creator"));
                String desc = contractConfig.getString(path + ".description", "");
                double reward = contractConfig.getDouble(path + ".reward", 0);
                ContractData contract = new ContractData(key, creator, desc, reward);
                String assigned = contractConfig.getString(path + ".assigned", "");
                // An empty string means unassigned, matching what saveData writes when nobody
                // holds the contract.
                if (!assigned.isEmpty()) contract.setAssignedTo(UUID.fromString(assigned));
                contract.setCompleted(contractConfig.getBoolean(path + ".completed", false));
                contract.setCancelled(contractConfig.getBoolean(path + ".cancelled", false));
                // A missing time becomes the moment of loading and is saved with that value from
                // then on.
                contract.setCreatedTime(contractConfig.getLong(path + ".time", System.currentTimeMillis()));
                contracts.put(key, contract);
            }
        }
    }

    public void saveData() {
        // Clearing the section first drops contracts removed from the map; all entries are then
        // written again.
        contractConfig.set("contracts", null);
        for (Map.Entry<String, ContractData> entry : contracts.entrySet()) {
            ContractData c = entry.getValue();
            String path = "contracts." + c.getId();
            contractConfig.set(path + ".creator", c.getCreatorUUID().toString());
            contractConfig.set(path + ".description", c.getDescription());
            contractConfig.set(path + ".reward", c.getReward());
            contractConfig.set(path + ".assigned", c.getAssignedTo() != null ? c.getAssignedTo().toString() : "");
            contractConfig.set(path + ".completed", c.isCompleted());
            contractConfig.set(path + ".cancelled", c.isCancelled());
            contractConfig.set(path + ".time", c.getCreatedTime());
        }
        try {
            contractConfig.save(contractFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save contracts.yml: " + e.getMessage());
        }
    }

    /**
     * Returns the new id, or null when the reward is under the minimum or the creator can't cover
     * it. Example: with the default minimum of 100, a reward of 50 returns null without touching
     * the balance.
     */
    public String createContract(UUID creator, String description, double reward) {
        if (reward < minReward) return null;
        if (!plugin.getEconomyManager().hasBalance(creator, reward)) return null;

        // The reward leaves the creator now and is held by the contract until completion or
        // cancellation.
        plugin.getEconomyManager().removeBalance(creator, reward);
        // The generated id is both the map key and the YAML key.
        String id = TransactionUtil.generateId();
        ContractData contract = new ContractData(id, creator, description, reward);
        contracts.put(id, contract);
        plugin.getLogManager().logEconomy("CONTRACT CREATED: " + id + " reward=₹" + reward + " by " + creator);
        return id;
    }

    /**
     * Only an open, unassigned contract can be taken, and never by its creator; once assigned, the
     * creator can no longer cancel it.
     */
    public boolean acceptContract(UUID player, String contractId) {
        ContractData contract = contracts.get(contractId);
        if (contract == null || contract.isCompleted() || contract.isCancelled()) return false;
        if (contract.getAssignedTo() != null) return false;
        if (contract.getCreatorUUID().equals(player)) return false;

        contract.setAssignedTo(player);
        plugin.getLogManager().logEconomy("CONTRACT ACCEPTED: " + contractId + " by " + player);
        return true;
    }

    public boolean completeContract(UUID player, String contractId) {
        ContractData contract = contracts.get(contractId);
        if (contract == null || contract.isCompleted() || contract.isCancelled()) return false;
        // Called on player so that an unassigned contract, whose assignee is null, just fails the
        // check.
        if (!player.equals(contract.getAssignedTo())) return false;

        // Marked completed before paying, so a repeat call for the same id fails at the check
        // above and pays nothing.
        contract.setCompleted(true);
        plugin.getEconomyManager().addBalance(player, contract.getReward());
        plugin.getLogManager().logEconomy("CONTRACT COMPLETED: " + contractId + " reward=₹" + contract.getReward() + " paid to " + player);
        return true;
    }

    /**
     * Only the creator may cancel, and only while the contract is open; the full reward is
     * returned through addBalance, which also counts it toward the creator's total earned.
     */
    public boolean cancelContract(UUID player, String contractId) {
        ContractData contract = contracts.get(contractId);
        if (contract == null || contract.isCompleted() || contract.isCancelled()) return false;
        if (!contract.getCreatorUUID().equals(player)) return false;
        if (contract.getAssignedTo() != null) return false; // Can't cancel if assigned

        contract.setCancelled(true);
        plugin.getEconomyManager().addBalance(player, contract.getReward()); // Refund
        plugin.getLogManager().logEconomy("CONTRACT CANCELLED: " + contractId + " refund to " + player);
        return true;
    }

    /**
     * Open means not completed, not cancelled and not assigned; the result is a new list.
     */
    public List<ContractData> getOpenContracts() {
        return contracts.values().stream()
                .filter(c -> !c.isCompleted() && !c.isCancelled() && c.getAssignedTo() == null)
                .collect(Collectors.toList());
    }

    public ContractData getContract(String id) {
        return contracts.get(id);
    }

    /**
     * Includes completed and cancelled contracts where the player is creator or assignee.
     */
    public List<ContractData> getContractsByPlayer(UUID player) {
        return contracts.values().stream()
                .filter(c -> c.getCreatorUUID().equals(player) || player.equals(c.getAssignedTo()))
                .collect(Collectors.toList());
    }
}
