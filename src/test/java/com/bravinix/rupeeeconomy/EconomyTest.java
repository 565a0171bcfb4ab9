/*
 * Checks the core economy: data files written at enable and saved on autosave or stop, join
 * greetings, balances, payments and their trade tax, the leaderboard, the admin money commands and
 * the amount parsers. The last test restarts the server to prove that each kind of stored data is
 * reloaded.
 */
package com.bravinix.rupeeeconomy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Enabling and disabling, greetings, balances, payments, the leaderboard and admin money.
 */
class EconomyTest extends PluginTestBase {

    @Test
    void enableWritesFilesAndDisableOrAutoSaveStoresData() throws Exception {
        // All eight data files exist right after enable, before any command has run.
        for (String f : new String[] {"config.yml", "roles.yml", "players.yml", "companies.yml", "contracts.yml",
                "government.yml", "market.yml", "tax.yml"}) {
            assertTrue(dataFile(f).exists(), f);
        }
        run("join Alice");
        // Joining alone does not write the balance to players.yml; it first appears after the
        // 6000-tick autosave.
        assertFalse(read("players.yml").contains("balance"));
        run("tick 6000");
        assertHas(read("players.yml"), "balance: 1000.0");
        run("/eco set Alice 4321");
        // Stopping the server saves the changed balance without waiting for another autosave.
        server.stop();
        server = null;
        assertHas(read("players.yml"), "balance: 4321.0");
    }

    @Test
    void joinGreetsNewPlayersThenWelcomesBackEarners() {
        assertHas(run("join Alice"), "[Alice] Welcome! You start with ₹1,000.00.");
        run("quit Alice");
        // Rejoining with the untouched 1000 still brings the newcomer greeting. After 10 is given,
        // the next join gets the welcome back with the wallet shown.
        assertHas(run("join Alice"), "[Alice] Welcome! You start with");
        run("/eco give Alice 10", "quit Alice");
        assertHas(run("join Alice"), "[Alice] [Rupee] Welcome back! Wallet: ₹1,010.00");
    }

    @Test
    void balanceShowsOwnLoanButNotAnothersAndConsoleMustNameAPlayer() {
        assertHas(run("Alice: /balance"), "[Alice]   Wallet: ₹1,000.00", "[Alice]   Bank: ₹0.00", "[Alice]   Loan: ₹0.00");
        String other = run("/balance alice");
        assertHas(other, "[console] [Rupee] Balance of Alice:", "[console]   Wallet: ₹1,000.00");
        // Looking at another player's balance leaves out the loan line, which a player sees only
        // for themself.
        assertLacks(other, "Loan");
        assertHas(run("/balance"), "[console] Console must specify a player.");
        assertHas(run("/balance Nobody"), "[console] Player not found: Nobody");
    }

    @Test
    void payMovesAmountLessTradeTaxToBudget() {
        run("join Bob");
        assertHas(run("Alice: /pay Bob 100"), "[Alice] You paid Bob ₹100.00!", "[Bob] Alice paid you ₹100.00!");
        assertHas(run("/balance Alice"), "Wallet: ₹900.00");
        // Alice pays the full 100, while Bob receives 100 minus the 2% trade tax, which is 98.
        assertHas(run("/balance Bob"), "Wallet: ₹1,098.00");
        // The 2 taken as trade tax goes to the government budget.
        assertHas(run("/gov budget"), "Government Budget: ₹2.00");
    }

    @Test
    void payRefusals() {
        run("join Bob");
        assertHas(run("Alice: /pay Alice 5"), "[Alice] You cannot pay yourself.");
        assertHas(run("Alice: /pay Bob abc"), "[Alice] Invalid amount.");
        assertHas(run("Alice: /pay Bob NaN"), "[Alice] Invalid amount.");
        assertHas(run("Alice: /pay Bob -5"), "[Alice] Amount must be positive.");
        // An amount above the 1,000,000 cap is refused with its own message; 5000 is under the cap
        // but more than the wallet holds, so the transfer fails.
        assertHas(run("Alice: /pay Bob 2000000"), "Amount exceeds maximum transfer limit of ₹1,000,000.00");
        assertHas(run("Alice: /pay Bob 5000"), "[Alice] Transfer failed.");
        assertHas(run("Alice: /pay Carol 5"), "[Alice] Player not found or offline.");
        assertHas(run("/pay Bob 5"), "[console] Only players can pay.");
        // None of the refused payments moved any money.
        assertHas(run("/balance Bob"), "Wallet: ₹1,000.00");
    }

    @Test
    void baltopRanksByWallet() {
        run("join Alice", "join Bob", "join Carol", "/eco set Bob 5000", "/eco set Carol 3000");
        String top = run("/baltop");
        // Players are ranked by wallet, from highest to lowest.
        assertHas(top, "#1 Bob - ₹5,000.00", "#2 Carol - ₹3,000.00", "#3 Alice - ₹1,000.00");
    }

    @Test
    void moneyNeedsEachPermissionNode() {
        // Carol is made an operator and can use every money subcommand, while Bob has no such
        // rights.
        run("join Alice", "op Carol");
        assertHas(run("Carol: /money give Alice 50"), "[Carol] Gave ₹50.00 to Alice");
        assertHas(run("Bob: /money give Alice 50"), "[Bob] No permission.");
        assertHas(run("Carol: /money take Alice 5000"), "[Carol] Insufficient balance.");
        assertHas(run("Carol: /money take Alice 20"), "Took ₹20.00 from Alice");
        // Alice's wallet, traced: 1000 + 50 - 20 = 1030.
        assertHas(run("/balance Alice"), "Wallet: ₹1,030.00");
        assertHas(run("Carol: /money reset Alice"), "Reset Alice's balance.");
        // reset goes back to the starting balance of 1000, not to zero.
        assertHas(run("/balance Alice"), "Wallet: ₹1,000.00");
        assertHas(run("Carol: /money set Nobody 5"), "[Carol] Player not found.");
    }

    @Test
    void ecoSetsBalanceForAdminsOnly() {
        run("join Alice");
        assertHas(run("/eco set Alice 5000"), "Set Alice's balance to ₹5,000.00");
        assertHas(run("/balance Alice"), "Wallet: ₹5,000.00");
        assertHas(run("Bob: /eco set Alice 1"), "[Bob] No permission.");
        assertHas(run("/eco reset Alice"), "Reset Alice's balance to ₹1,000.00");
    }

    @Test
    void amountParsersRefuseBadInput() {
        run("join Alice");
        // Text, NaN and Infinity are all rejected as invalid amounts, while zero and negative
        // numbers get the separate "must be positive" reply.
        for (String bad : new String[] {"abc", "NaN", "Infinity"}) {
            assertHas(run("/eco give Alice " + bad), "[console] Invalid amount.");
            assertHas(run("Alice: /bank deposit " + bad), "[Alice] Invalid amount.");
        }
        for (String bad : new String[] {"0", "-5"}) {
            assertHas(run("/eco give Alice " + bad), "[console] Amount must be positive.");
            assertHas(run("Alice: /bank deposit " + bad), "[Alice] Amount must be positive.");
        }
        assertHas(run("/balance Alice"), "Wallet: ₹1,000.00");
    }

    @Test
    void everythingSurvivesARestart() throws Exception {
        // Setup, traced: Alice 1000 - 100 into the company - 150 held as contract reward - 50 paid
        // = 700. Listing the diamonds does not touch the wallet.
        run("join Bob", "Alice: /company create Acme", "Alice: /company bank deposit 100",
                "Alice: /contract create 150 build a bridge", "hold Alice DIAMOND 3", "Alice: /market sell 250",
                "/gov laws add No PvP", "/tax rate income 0.1", "Alice: /pay Bob 50");
        restart();
        assertHas(run("/balance Alice"), "Wallet: ₹700.00");
        assertHas(run("/companyadmin balance acme"), "Company 'Acme' balance: ₹100.00");
        assertHas(run("Bob: /contract"), "build a bridge | Reward: ₹150.00 | By: Alice");
        assertHas(run("Bob: /market search diamond"), "DIAMOND x3 | ₹250.00 | Seller: Alice");
        assertHas(run("/gov laws"), "1. No PvP");
        // The budget of 1.00 is the 2% trade tax on Alice's 50 payment.
        assertHas(run("/gov budget"), "Government Budget: ₹1.00");
        // A stored rate of 0.1 is shown as 10.0%.
        assertHas(run("/tax"), "Income Tax: 10.0%");
    }
}
