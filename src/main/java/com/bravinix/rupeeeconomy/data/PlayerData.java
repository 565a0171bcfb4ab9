/*
 * Holds one player's economy record: pocket and bank balances, loan, freeze flag, company
 * membership, salary, lifetime earned and spent totals, last work time and warning count.
 */
package com.bravinix.rupeeeconomy.data;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PlayerData {
    private UUID uuid;
    private double balance; // Pocket balance
    private double bankBalance; // Deposit/Savings
    private double loanAmount; // Active loan
    private boolean bankFrozen; // Admin freeze
    private String companyName;
    private String companyRole;
    private double salary;
    private double totalEarned;
    private double totalSpent;
    private long lastWorkTime;
    private int warnings; // Number of warnings

    /**
     * Only the pocket balance takes a caller value; bank, loan, salary and totals start at 0.0,
     * company fields at null and lastWorkTime at 0.
     */
    public PlayerData(UUID uuid, double initialBalance) {
        this.uuid = uuid;
        this.balance = initialBalance;
        this.bankBalance = 0.0;
        this.loanAmount = 0.0;
        this.bankFrozen = false;
        this.companyName = null;
        this.companyRole = null;
        this.salary = 0.0;
        this.totalEarned = 0.0;
        this.totalSpent = 0.0;
        this.lastWorkTime = 0;
        this.warnings = 0;
    }
}
