/*
 * Checks the admin commands by their replies: economy audit totals, backup, restore and rollback,
 * the backups written on a tick schedule, and the plugin info and reload commands. Lines such as
 * "Alice: /cmd" run as that player, while bare commands answer as [console].
 */
package com.bravinix.rupeeeconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Audit, backups, restore and rollback, and the plugin's info and reload.
 */
class AdminTest extends PluginTestBase {

    @Test
    void auditTotalsTheEconomy() {
        run("join Alice", "join Bob", "Alice: /bank deposit 200", "Bob: /bank loan 500", "Alice: /company create Acme",
                "Alice: /company bank deposit 100");
        // Wallet total, traced: Alice 1000 - 200 banked - 100 put into the company = 700, and Bob
        // 1000 + 500 loan = 1500, which gives 2200. The bank, loan and company figures each come
        // from their own single action.
        assertHas(run("/economy audit"), "Total Players: 2", "Total Wallet Money: ₹2,200.00", "Total Bank Money: ₹200.00",
                "Total Loans: ₹500.00", "Total Company Funds: ₹100.00", "Gov Budget: ₹0.00");
        assertHas(run("Alice: /economy audit"), "[Alice] No permission.");
    }

    @Test
    void restoreAndRollbackGoBackToTheLatestBackup() throws Exception {
        run("join Alice");
        assertHas(run("/economy restore"), "No backups found.");
        assertHas(run("/economy rollback"), "No backups available for rollback.");
        // The scheduled backup falls in the same second, so the admin's backup must replace its copies.
        run("tick 36000", "/eco set Alice 4321");
        assertHas(run("/economy backup"), "[console] Backup created successfully.");
        run("/eco set Alice 7000");
        assertHas(run("/economy restore"), "Latest backup restored and plugin reloaded.");
        // Restore brings back the backed-up 4321 after the wallet was raised to 7000, and rollback
        // does the same a second time.
        assertHas(run("/balance Alice"), "Wallet: ₹4,321.00");
        run("/eco set Alice 7000");
        assertHas(run("/economy rollback"), "Economy rolled back to latest backup.");
        assertHas(run("/balance Alice"), "Wallet: ₹4,321.00");
    }

    @Test
    void backupsRunOnSchedule() {
        // One tick short of 36000 leaves the backups folder empty, and the following tick creates
        // exactly one file.
        run("tick 35999");
        assertEquals(0, dataFile("backups").listFiles().length);
        assertHas(run("tick 1"), "Backup created: ");
        assertEquals(1, dataFile("backups").listFiles().length);
    }

    @Test
    void rupeeShowsInfoAndReloadsConfig() throws Exception {
        assertHas(run("/rupee"), "[console] [Rupee] RupeeEconomyCompanies v1.0.0");
        assertHas(run("Alice: /rupee reload"), "[Alice] No permission.");
        // The config on disk is edited to a starting balance of 500 and a "$" symbol. The reload
        // must pick up both: Alice's existing 777 prints with "$", and Bob, joining after the
        // reload, starts with 500.
        String config = read("config.yml").replace("starting-balance: 1000", "starting-balance: 500")
                .replace("\"₹\"", "\"$\"");
        Files.writeString(dataFile("config.yml").toPath(), config);
        run("/eco set Alice 777");
        assertHas(run("/rupee reload"), "Plugin reloaded successfully.");
        assertHas(run("/balance Alice"), "Wallet: $777.00");
        assertHas(run("join Bob"), "[Bob] Welcome! You start with $500.00.");
    }
}
