/*
 * Handles company pay. Salaries are stored per player in PlayerData, set by a member of the same
 * company who holds the company.salary.set permission, and paid out of the company bank balance.
 * payAllSalaries walks every company and payCompanySalaries only the actor's company, both with
 * the same rule of paying each member in full or not at all. Bonuses are one-off payments from the
 * actor's company bank.
 */
package com.bravinix.rupeeeconomy.managers;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.CompanyData;
import com.bravinix.rupeeeconomy.data.PlayerData;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SalaryManager {

    private final RupeeEconomyCompanies plugin;

    public SalaryManager(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    /**
     * NaN, infinite and negative amounts are refused. Zero is allowed and stops pay, which is how
     * removeSalary works. Actor and target must share a company name, compared ignoring case.
     */
    public boolean setSalary(UUID actor, UUID target, double amount) {
        if (Double.isNaN(amount) || Double.isInfinite(amount) || amount < 0) return false;
        PlayerData actorData = plugin.getEconomyManager().getPlayerData(actor);
        if (actorData.getCompanyName() == null) return false;
        if (!plugin.getCompanyManager().hasPermission(actor, "company.salary.set")) return false;

        PlayerData targetData = plugin.getEconomyManager().getPlayerData(target);
        if (targetData.getCompanyName() == null) return false;
        if (!targetData.getCompanyName().equalsIgnoreCase(actorData.getCompanyName())) return false;

        targetData.setSalary(amount);
        plugin.getLogManager().logCompany("SALARY SET: " + target + " = ₹" + amount + " by " + actor);
        return true;
    }

    public boolean removeSalary(UUID actor, UUID target) {
        return setSalary(actor, target, 0);
    }

    public void payAllSalaries() {
        for (CompanyData company : plugin.getCompanyManager().getAllCompanies().values()) {
            // Members are paid in the order the member map yields them, each only if the bank
            // still covers the full salary. For example, with a bank of 100 and salaries of 60 and
            // 50, the first paid member leaves 40 and the other is skipped this round.
            for (UUID memberUUID : company.getMembers().keySet()) {
                PlayerData data = plugin.getEconomyManager().getPlayerData(memberUUID);
                if (data.getSalary() <= 0) continue;
                if (company.getBankBalance() < data.getSalary()) continue;

                company.setBankBalance(company.getBankBalance() - data.getSalary());
                plugin.getEconomyManager().addBalance(memberUUID, data.getSalary());
                plugin.getLogManager().logEconomy("SALARY PAID: " + memberUUID + " ₹" + data.getSalary() + " from " + company.getName());

                // Only members online at that moment get a chat message; offline members are paid
                // silently.
                Player player = Bukkit.getPlayer(memberUUID);
                if (player != null) {
                    MessageUtil.sendSuccess(player,
                        "You received your salary of " + MessageUtil.formatMoney(data.getSalary()) + " from " + company.getName() + "!");
                }
            }
        }
    }

    public boolean giveBonus(UUID actor, UUID recipient, double amount) {
        if (Double.isNaN(amount) || Double.isInfinite(amount) || amount <= 0) return false;
        PlayerData actorData = plugin.getEconomyManager().getPlayerData(actor);
        if (actorData.getCompanyName() == null) return false;
        if (!plugin.getCompanyManager().hasPermission(actor, "company.salary.set")) return false;

        // The company is found from the actor, and the bonus is refused if its bank holds less
        // than the amount. For example, a bank of 30 refuses a bonus of 50.
        CompanyData company = plugin.getCompanyManager().getCompanyByPlayer(actor);
        if (company == null || company.getBankBalance() < amount) return false;

        company.setBankBalance(company.getBankBalance() - amount);
        plugin.getEconomyManager().addBalance(recipient, amount);
        plugin.getLogManager().logCompany("BONUS: " + recipient + " +₹" + amount + " from " + company.getName());
        return true;
    }

    /**
     * Returns silently when the actor has no company or the stored name finds no company. Nothing
     * reports how many members were paid.
     */
    public void payCompanySalaries(UUID actor) {
        PlayerData actorData = plugin.getEconomyManager().getPlayerData(actor);
        if (actorData.getCompanyName() == null) return;
        CompanyData company = plugin.getCompanyManager().getCompany(actorData.getCompanyName());
        if (company == null) return;

        for (UUID memberUUID : company.getMembers().keySet()) {
            PlayerData data = plugin.getEconomyManager().getPlayerData(memberUUID);
            if (data.getSalary() <= 0) continue;
            if (company.getBankBalance() < data.getSalary()) continue;

            company.setBankBalance(company.getBankBalance() - data.getSalary());
            plugin.getEconomyManager().addBalance(memberUUID, data.getSalary());
            plugin.getLogManager().logEconomy("MANUAL SALARY: " + memberUUID + " ₹" + data.getSalary());

            Player player = Bukkit.getPlayer(memberUUID);
            if (player != null) {
                MessageUtil.sendSuccess(player,
                    "You received your salary: " + MessageUtil.formatMoney(data.getSalary()));
            }
        }
    }
}
