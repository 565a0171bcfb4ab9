/*
 * Checks tax rates, payment and collection, rate setting and its effect on payments, elections,
 * appointed officials, numbered laws and the government budget. Each test starts from the default
 * rates it prints first.
 */
package com.bravinix.rupeeeconomy;

import org.junit.jupiter.api.Test;

/**
 * Tax rates and collection, elections, officials, laws and the budget.
 */
class GovernmentTaxTest extends PluginTestBase {

    @Test
    void taxRatesPayAndCollect() {
        run("join Alice", "join Bob");
        assertHas(run("/tax"), "Income Tax: 5.0%", "Company Tax: 8.0%", "Trade Tax: 2.0%", "Property Tax: 1.0%",
                "Total Collected: ₹0.00");
        // Alice pays 5% of her 1000 herself, which is 50.
        assertHas(run("Alice: /tax pay"), "[Alice] Paid income tax: ₹50.00");
        assertHas(run("/tax collect"), "Income tax collected from all players.");
        // Collection takes 5% again from every player: Alice goes from 950 to 902.50, and Bob from
        // 1000 to 950.
        assertHas(run("/balance Alice"), "Wallet: ₹902.50");
        assertHas(run("/balance Bob"), "Wallet: ₹950.00");
        // Total collected, traced: 50 + 47.50 + 50 = 147.50, all of which reaches the budget.
        assertHas(run("/tax info"), "Total Collected: ₹147.50");
        assertHas(run("/gov budget"), "Government Budget: ₹147.50");
    }

    @Test
    void taxRateSettingFeedsTradeTax() {
        run("join Bob");
        assertHas(run("Bob: /tax rate trade 0.1"), "[Bob] No permission.");
        assertHas(run("Bob: /tax collect"), "[Bob] No permission.");
        // Rates above 1, and NaN, fail the range check, while text that is not a number is
        // reported as an invalid rate.
        assertHas(run("/tax rate trade 2"), "Rate must be between 0 and 1");
        assertHas(run("/tax rate trade NaN"), "Rate must be between 0 and 1");
        assertHas(run("/tax rate trade abc"), "Invalid rate.");
        assertHas(run("/tax rate trade 0.1"), "Set trade tax rate to 10.0%");
        run("Alice: /pay Bob 100");
        // With the trade rate at 10%, Bob receives 100 - 10 = 90.
        assertHas(run("/balance Bob"), "Wallet: ₹1,090.00");
        // The menu opened by /gov shows the new trade rate.
        assertHas(run("Alice: /gov", "view Alice"), "Trade: 10.0%");
    }

    @Test
    void electionsElectThePresident() {
        run("join Alice", "join Bob");
        assertHas(run("Alice: /gov vote Bob"), "[Alice] No election is active.");
        assertHas(run("Alice: /gov election"), "[Alice] No permission.");
        // The start of an election is announced to the players, including Bob.
        assertHas(run("/gov election"), "[Bob] [Rupee] A new government election has started!");
        // A vote has to name a player who is online.
        assertHas(run("Alice: /gov vote Carol"), "[Alice] Player not online.");
        assertHas(run("Alice: /gov vote Bob", "Bob: /gov vote Bob"), "[Alice] Voted for Bob!");
        // Both votes go to Bob, so he becomes President and the result is broadcast.
        assertHas(run("/gov conclude"), "[Alice] [Rupee] Election concluded! The new President is Bob!");
        assertHas(run("/gov info"), "President: Bob", "Officials: 1", "Election Active: No");
        run("/gov election");
        // A second election with no votes ends without a winner, and Bob stays President.
        assertHas(run("/gov conclude"), "[console] Election concluded with no winner.");
        assertHas(run("/gov info"), "President: Bob");
    }

    @Test
    void officialsLawsAndBudget() {
        run("join Alice");
        assertHas(run("/gov appoint Alice Treasurer"), "[Alice] You have been appointed as Treasurer by the government!");
        assertHas(run("/gov info"), "Officials: 1");
        assertHas(run("/gov remove Alice"), "Removed Alice from government.");
        // Removing the same official a second time fails.
        assertHas(run("/gov remove Alice"), "Player is not a government official.");
        assertHas(run("Alice: /gov laws add Anarchy"), "[Alice] No permission.");
        assertHas(run("/gov laws add No PvP in spawn"), "Law added: No PvP in spawn");
        assertHas(run("/gov laws add Shops close at night"), "Law added");
        assertHas(run("Alice: /gov laws"), "1. No PvP in spawn", "2. Shops close at night");
        // Law numbers start at 1 and end at the count, so with two laws both 0 and 3 are refused;
        // text that is not a number gets its own reply.
        assertHas(run("/gov laws remove 3"), "Invalid law number.");
        assertHas(run("/gov laws remove 0"), "Invalid law number.");
        assertHas(run("/gov laws remove x"), "Invalid number.");
        assertHas(run("/gov laws remove 1"), "Removed law: No PvP in spawn");
        // After the first law is removed, the remaining one is numbered 1.
        assertHas(run("/gov laws"), "1. Shops close at night");
        assertHas(run("Alice: /gov budget"), "Government Budget: ₹0.00", "Total Tax Collected: ₹0.00");
    }
}
