/*
 * Moves money between a player's wallet, bank balance and loan total, all held in the PlayerData
 * returned by the economy manager, and applies interest to them. Each money-moving method checks
 * its conditions first and returns false without changing anything if one fails. On success it
 * updates two figures and writes a log line. A frozen account blocks deposits, withdrawals,
 * transfers and new loans.
 */
package com.bravinix.rupeeeconomy.managers;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.PlayerData;
import com.bravinix.rupeeeconomy.util.TransactionUtil;

import java.util.UUID;

import org.bukkit.Bukkit;

public class BankManager {

    private final RupeeEconomyCompanies plugin;
    /**
     * Rates and the cap are read once at construction. The defaults are 2% bank interest, 5% loan
     * interest and a 50000 loan cap.
     */
    private final double interestRate;
    private final double loanInterestRate;
    private final double loanLimit;

    public BankManager(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
        this.interestRate = plugin.getConfig().getDouble("bank-interest-rate", 0.02);
        this.loanInterestRate = plugin.getConfig().getDouble("loan-interest-rate", 0.05);
        this.loanLimit = plugin.getConfig().getDouble("loan-limit", 50000);
    }

    public boolean deposit(UUID uuid, double amount) {
        PlayerData data = plugin.getEconomyManager().getPlayerData(uuid);
        if (data.isBankFrozen()) return false;
        if (amount <= 0) return false;
        // The wallet must hold the full amount; there is no partial deposit.
        if (data.getBalance() < amount) return false;

        data.setBalance(data.getBalance() - amount);
        data.setBankBalance(data.getBankBalance() + amount);

        String txId = TransactionUtil.generateTxId();
        plugin.getLogManager().logTransaction(txId, Bukkit.getOfflinePlayer(uuid).getName(), "BANK", amount);
        return true;
    }

    public boolean withdraw(UUID uuid, double amount) {
        PlayerData data = plugin.getEconomyManager().getPlayerData(uuid);
        if (data.isBankFrozen()) return false;
        if (amount <= 0) return false;
        if (data.getBankBalance() < amount) return false;

        data.setBankBalance(data.getBankBalance() - amount);
        data.setBalance(data.getBalance() + amount);

        String txId = TransactionUtil.generateTxId();
        plugin.getLogManager().logTransaction(txId, "BANK", Bukkit.getOfflinePlayer(uuid).getName(), amount);
        return true;
    }

    /**
     * If from and to are the same player, both variables hold one record, so the subtraction and
     * addition cancel out while a transaction is still logged.
     */
    public boolean bankTransfer(UUID from, UUID to, double amount) {
        PlayerData fromData = plugin.getEconomyManager().getPlayerData(from);
        PlayerData toData = plugin.getEconomyManager().getPlayerData(to);

        if (fromData.isBankFrozen() || toData.isBankFrozen()) return false;
        if (amount <= 0) return false;
        if (fromData.getBankBalance() < amount) return false;

        fromData.setBankBalance(fromData.getBankBalance() - amount);
        toData.setBankBalance(toData.getBankBalance() + amount);

        String txId = TransactionUtil.generateTxId();
        plugin.getLogManager().logTransaction(txId,
                Bukkit.getOfflinePlayer(from).getName() + "[BANK]",
                Bukkit.getOfflinePlayer(to).getName() + "[BANK]", amount);
        return true;
    }

    public boolean takeLoan(UUID uuid, double amount) {
        PlayerData data = plugin.getEconomyManager().getPlayerData(uuid);
        if (data.isBankFrozen()) return false;
        if (amount <= 0 || amount > loanLimit) return false;
        // The cap applies to the running total. With a 50000 limit and 40000 owed, a 15000 request
        // is rejected (55000), while 10000 is accepted and reaches the cap exactly.
        if (data.getLoanAmount() + amount > loanLimit) return false;

        data.setLoanAmount(data.getLoanAmount() + amount);
        data.setBalance(data.getBalance() + amount);

        plugin.getLogManager().logEconomy("LOAN: " + Bukkit.getOfflinePlayer(uuid).getName() + " took ₹" + amount + " loan");
        return true;
    }

    /**
     * Repayment is allowed on a frozen account.
     */
    public boolean repayLoan(UUID uuid, double amount) {
        PlayerData data = plugin.getEconomyManager().getPlayerData(uuid);
        if (amount <= 0) return false;
        if (data.getLoanAmount() <= 0) return false;
        // The wallet must cover the requested amount, even though at most the outstanding loan is
        // taken. Owing 300 and offering 500 needs a wallet of at least 500, and then 300 is
        // deducted.
        if (data.getBalance() < amount) return false;

        double actualPayment = Math.min(amount, data.getLoanAmount());
        data.setBalance(data.getBalance() - actualPayment);
        data.setLoanAmount(data.getLoanAmount() - actualPayment);

        plugin.getLogManager().logEconomy("REPAY: " + Bukkit.getOfflinePlayer(uuid).getName() + " repaid ₹" + actualPayment);
        return true;
    }

    /**
     * Each call compounds once: a bank balance of 1000 at 0.02 becomes 1020, and a loan of 10000
     * at 0.05 becomes 10500. Only the bank interest is logged.
     */
    public void applyInterest(UUID uuid) {
        PlayerData data = plugin.getEconomyManager().getPlayerData(uuid);

        if (data.getBankBalance() > 0) {
            double interest = data.getBankBalance() * interestRate;
            data.setBankBalance(data.getBankBalance() + interest);
            plugin.getLogManager().logEconomy("INTEREST: " + Bukkit.getOfflinePlayer(uuid).getName() + " +₹" + String.format("%.2f", interest));
        }

        if (data.getLoanAmount() > 0) {
            double loanInterest = data.getLoanAmount() * loanInterestRate;
            // The loan limit is not checked here, so the total can rise above it. takeLoan then
            // refuses new loans until repayments bring the total back under the limit.
            data.setLoanAmount(data.getLoanAmount() + loanInterest);
        }
    }

    public void applyInterestToAll() {
        // Covers every record in the economy manager's map, frozen accounts included.
        for (UUID uuid : plugin.getEconomyManager().getAllPlayerData().keySet()) {
            applyInterest(uuid);
        }
    }

    /**
     * A freeze does not stop repayLoan or interest.
     */
    public void freezeAccount(UUID uuid) {
        plugin.getEconomyManager().getPlayerData(uuid).setBankFrozen(true);
        plugin.getLogManager().logAdmin("BANK FREEZE: " + Bukkit.getOfflinePlayer(uuid).getName());
    }

    public void unfreezeAccount(UUID uuid) {
        plugin.getEconomyManager().getPlayerData(uuid).setBankFrozen(false);
        plugin.getLogManager().logAdmin("BANK UNFREEZE: " + Bukkit.getOfflinePlayer(uuid).getName());
    }

    public double getLoanLimit() { return loanLimit; }
    public double getInterestRate() { return interestRate; }
    public double getLoanInterestRate() { return loanInterestRate; }
}
