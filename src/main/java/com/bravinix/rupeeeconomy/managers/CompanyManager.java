/*
 * Keeps every company in memory, keyed by its lowercased name, and mirrors the set to
 * companies.yml: the constructor loads the file once and saveData rewrites it whole. Membership is
 * held in two places that the operations here update together: the company's member map and the
 * player's own company name and role, read through the economy manager. Lookups by player go
 * through that stored name, lowercased, so both sides must stay in step. Money moves between a
 * player's balance and the company bank through the economy manager, and create, delete, join,
 * leave, kick, deposit and withdraw each write a line to the company log.
 */
package com.bravinix.rupeeeconomy.managers;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.CompanyData;
import com.bravinix.rupeeeconomy.data.PlayerData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class CompanyManager {

    private final RupeeEconomyCompanies plugin;
    /**
     * Keys are lowercased names so lookups ignore case, while each CompanyData keeps the name as
     * given, and saveData uses that name as the YAML key.
     */
    private final Map<String, CompanyData> companies = new HashMap<>();
    private File companiesFile;
    private FileConfiguration companiesConfig;

    public CompanyManager(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
        loadData();
    }

    private void loadData() {
        companiesFile = new File(plugin.getDataFolder(), "companies.yml");
        // On first run the bundled default file is copied out; with false an existing file is
        // never overwritten.
        if (!companiesFile.exists()) {
            plugin.saveResource("companies.yml", false);
        }
        companiesConfig = YamlConfiguration.loadConfiguration(companiesFile);

        if (companiesConfig.contains("companies")) {
            for (String key : companiesConfig.getConfigurationSection("companies").getKeys(false)) {
                String path = "companies." + key;
                // Each company needs a valid owner UUID; a missing or malformed value throws here
                // and stops the loading loop, which runs from the constructor.
                UUID ownerUUID = UUID.fromString(companiesConfig.getString(path + ".owner"));
                CompanyData company = new CompanyData(key, ownerUUID);
                company.setBankBalance(companiesConfig.getDouble(path + ".bank-balance", 0));
                company.setDescription(companiesConfig.getString(path + ".description", "A company."));
                company.setHq(companiesConfig.getString(path + ".hq", null));
                company.setReputation(companiesConfig.getDouble(path + ".reputation", 100.0));
                // An entry without a founded time gets the moment of loading, and the next save
                // writes that time back.
                company.setFoundedTime(companiesConfig.getLong(path + ".founded", System.currentTimeMillis()));

                Map<UUID, String> members = new HashMap<>();
                if (companiesConfig.contains(path + ".members")) {
                    // Member keys are UUID strings mapping to role names, and the investment keys
                    // below map investor UUIDs to amounts.
                    for (String memberUUID : companiesConfig.getConfigurationSection(path + ".members").getKeys(false)) {
                        members.put(UUID.fromString(memberUUID), companiesConfig.getString(path + ".members." + memberUUID));
                    }
                }
                company.setMembers(members);

                Map<UUID, Double> investments = new HashMap<>();
                if (companiesConfig.contains(path + ".investments")) {
                    for (String investorUUID : companiesConfig.getConfigurationSection(path + ".investments").getKeys(false)) {
                        investments.put(UUID.fromString(investorUUID), companiesConfig.getDouble(path + ".investments." + investorUUID));
                    }
                }
                company.setInvestments(investments);

                // Stored under the lowercased key, so two YAML keys that differ only by case end
                // up as one entry, whichever was read last.
                companies.put(key.toLowerCase(), company);
            }
        }
    }

    public void saveData() {
        // Clearing the whole section first drops companies removed since the last save; everything
        // is then rewritten from the map.
        companiesConfig.set("companies", null);
        for (Map.Entry<String, CompanyData> entry : companies.entrySet()) {
            CompanyData company = entry.getValue();
            String path = "companies." + company.getName();
            companiesConfig.set(path + ".owner", company.getOwnerUUID().toString());
            companiesConfig.set(path + ".bank-balance", company.getBankBalance());
            companiesConfig.set(path + ".description", company.getDescription());
            companiesConfig.set(path + ".hq", company.getHq());
            companiesConfig.set(path + ".reputation", company.getReputation());
            companiesConfig.set(path + ".founded", company.getFoundedTime());

            for (Map.Entry<UUID, String> m : company.getMembers().entrySet()) {
                companiesConfig.set(path + ".members." + m.getKey().toString(), m.getValue());
            }
            for (Map.Entry<UUID, Double> inv : company.getInvestments().entrySet()) {
                companiesConfig.set(path + ".investments." + inv.getKey().toString(), inv.getValue());
            }
        }
        try {
            companiesConfig.save(companiesFile);
        } catch (IOException e) {
            // A failed save is only logged; the in-memory data is untouched, so a later call can
            // try again.
            plugin.getLogger().severe("Failed to save companies.yml: " + e.getMessage());
        }
    }

    /**
     * Fails when the lowercased name is taken or the owner already has a company. The owner's
     * PlayerData gets the company name and the CEO role; the member map is left as the CompanyData
     * constructor builds it.
     */
    public boolean createCompany(UUID ownerUuid, String companyName) {
        if (companies.containsKey(companyName.toLowerCase())) return false;
        PlayerData pd = plugin.getEconomyManager().getPlayerData(ownerUuid);
        if (pd.getCompanyName() != null) return false; // Already in a company

        CompanyData company = new CompanyData(companyName, ownerUuid);
        companies.put(companyName.toLowerCase(), company);
        pd.setCompanyName(companyName);
        pd.setCompanyRole("CEO");
        plugin.getLogManager().logCompany("CREATED: " + companyName + " by " + ownerUuid);
        return true;
    }

    /**
     * Clears company name, role and salary for each entry in the member map before removing the
     * company, so none of those players keeps a name that no longer resolves.
     */
    public boolean deleteCompany(String companyName) {
        CompanyData company = companies.get(companyName.toLowerCase());
        if (company == null) return false;
        for (UUID memberUuid : company.getMembers().keySet()) {
            PlayerData pd = plugin.getEconomyManager().getPlayerData(memberUuid);
            pd.setCompanyName(null);
            pd.setCompanyRole(null);
            pd.setSalary(0);
        }
        companies.remove(companyName.toLowerCase());
        plugin.getLogManager().logCompany("DELETED: " + companyName);
        return true;
    }

    /**
     * Any player without a company can join any existing company, and both the member map and the
     * player get the Employee role. The player stores the company's own name rather than the
     * argument, so its case matches what the company holds.
     */
    public boolean joinCompany(UUID playerUuid, String companyName) {
        CompanyData company = companies.get(companyName.toLowerCase());
        if (company == null) return false;
        PlayerData pd = plugin.getEconomyManager().getPlayerData(playerUuid);
        if (pd.getCompanyName() != null) return false;
        company.getMembers().put(playerUuid, "Employee");
        pd.setCompanyName(company.getName());
        pd.setCompanyRole("Employee");
        plugin.getLogManager().logCompany("JOINED: " + playerUuid + " joined " + companyName);
        return true;
    }

    /**
     * Works from the player's stored company name, and refuses when that name no longer resolves.
     */
    public boolean leaveCompany(UUID playerUuid) {
        PlayerData pd = plugin.getEconomyManager().getPlayerData(playerUuid);
        if (pd.getCompanyName() == null) return false;
        CompanyData company = companies.get(pd.getCompanyName().toLowerCase());
        if (company == null) return false;
        if (company.getOwnerUUID().equals(playerUuid)) return false; // Owner can't leave

        company.getMembers().remove(playerUuid);
        pd.setCompanyName(null);
        pd.setCompanyRole(null);
        pd.setSalary(0);
        plugin.getLogManager().logCompany("LEFT: " + playerUuid + " left " + company.getName());
        return true;
    }

    /**
     * The company is taken from the kicker's own data, so only members of the kicker's company can
     * be removed; roles are not checked here, as hasPermission is a separate call.
     */
    public boolean kickMember(UUID kickerUuid, UUID targetUuid) {
        PlayerData kData = plugin.getEconomyManager().getPlayerData(kickerUuid);
        if (kData.getCompanyName() == null) return false;
        CompanyData company = companies.get(kData.getCompanyName().toLowerCase());
        if (company == null) return false;
        if (!company.getMembers().containsKey(targetUuid)) return false;
        if (company.getOwnerUUID().equals(targetUuid)) return false; // Can't kick the owner

        company.getMembers().remove(targetUuid);
        PlayerData tData = plugin.getEconomyManager().getPlayerData(targetUuid);
        tData.setCompanyName(null);
        tData.setCompanyRole(null);
        tData.setSalary(0);
        plugin.getLogManager().logCompany("KICKED: " + targetUuid + " from " + company.getName() + " by " + kickerUuid);
        return true;
    }

    /**
     * Returns null when the player has no company or when the stored name no longer matches one.
     */
    public CompanyData getCompanyByPlayer(UUID playerUuid) {
        PlayerData pd = plugin.getEconomyManager().getPlayerData(playerUuid);
        if (pd.getCompanyName() == null) return null;
        return companies.get(pd.getCompanyName().toLowerCase());
    }

    public CompanyData getCompany(String companyName) {
        return companies.get(companyName.toLowerCase());
    }

    /**
     * hasBalance also rejects zero or negative amounts, so the bank only grows here. Example: a
     * player with 500 depositing 200 ends at 300 and the bank gains 200.
     */
    public boolean companyDeposit(UUID playerUuid, double amount) {
        PlayerData pd = plugin.getEconomyManager().getPlayerData(playerUuid);
        if (pd.getCompanyName() == null) return false;
        CompanyData company = companies.get(pd.getCompanyName().toLowerCase());
        if (company == null) return false;
        if (!plugin.getEconomyManager().hasBalance(playerUuid, amount)) return false;

        // The balance check above means this removal goes through; it also adds the amount to the
        // player's total spent.
        plugin.getEconomyManager().removeBalance(playerUuid, amount);
        company.setBankBalance(company.getBankBalance() + amount);
        plugin.getLogManager().logCompany("COMPANY DEPOSIT: " + playerUuid + " +" + amount + " to " + company.getName());
        return true;
    }

    public boolean companyWithdraw(UUID playerUuid, double amount) {
        // Written as !(amount > 0) so NaN is refused along with zero and negative amounts.
        if (!(amount > 0)) return false;
        PlayerData pd = plugin.getEconomyManager().getPlayerData(playerUuid);
        if (pd.getCompanyName() == null) return false;
        CompanyData company = companies.get(pd.getCompanyName().toLowerCase());
        if (company == null) return false;
        if (company.getBankBalance() < amount) return false;

        company.setBankBalance(company.getBankBalance() - amount);
        // addBalance also counts the withdrawal toward the player's total earned.
        plugin.getEconomyManager().addBalance(playerUuid, amount);
        plugin.getLogManager().logCompany("COMPANY WITHDRAW: " + playerUuid + " -" + amount + " from " + company.getName());
        return true;
    }

    /**
     * Permissions come from the roles config under roles.<role>.permissions; a role with no such
     * list gives an empty list and so is denied everything. Example: a role whose list holds only
     * deposit is granted deposit and refused withdraw.
     */
    public boolean hasPermission(UUID playerUuid, String permission) {
        PlayerData pd = plugin.getEconomyManager().getPlayerData(playerUuid);
        if (pd.getCompanyRole() == null) return false;
        String role = pd.getCompanyRole();
        List<String> perms = plugin.getRolesConfig().getStringList("roles." + role + ".permissions");
        return perms.contains(permission);
    }

    /**
     * The role is set on the player even without a company; the member map is updated only when
     * the player's stored company name resolves, which getCompanyByPlayer reads after the line
     * above.
     */
    public void setMemberRole(UUID targetUuid, String role) {
        PlayerData pd = plugin.getEconomyManager().getPlayerData(targetUuid);
        pd.setCompanyRole(role);
        CompanyData company = getCompanyByPlayer(targetUuid);
        if (company != null) {
            company.getMembers().put(targetUuid, role);
        }
    }

    /**
     * A copy of the lowercased keys, not the names as the companies store them.
     */
    public List<String> getCompanyNames() {
        return new ArrayList<>(companies.keySet());
    }

    /**
     * The live map, so changes made through it skip the logging and player-side updates done by
     * the methods above.
     */
    public Map<String, CompanyData> getAllCompanies() { return companies; }

    /**
     * Sorts a snapshot of lowercased names and bank balances from highest to lowest and keeps the
     * first amount entries. Example: balances 50, 300 and 120 with amount 2 give 300 then 120. A
     * negative amount makes subList throw.
     */
    public List<Map.Entry<String, Double>> getCompanyLeaderboard(int amount) {
        List<Map.Entry<String, Double>> sorted = new ArrayList<>();
        for (Map.Entry<String, CompanyData> e : companies.entrySet()) {
            sorted.add(Map.entry(e.getKey(), e.getValue().getBankBalance()));
        }
        sorted.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        return sorted.subList(0, Math.min(amount, sorted.size()));
    }
}
