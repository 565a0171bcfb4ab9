package com.bravinix.rupeeeconomy;

import org.junit.jupiter.api.Test;

/**
 * The inventory menus and tab completion.
 */
class MenuTest extends PluginTestBase {

    /**
     * Main-menu slot 10 opens the bank, 12 the company, 14 the market and 16 the government;
     * submenus return through slot 22 and the market through 49, while main-menu 22 prints top
     * balances and 40 closes the menu.
     */
    @Test
    void mainMenuLeadsToEachMenuAndBack() {
        run("Alice: /bank deposit 250", "Alice: /menu");
        assertHas(run("view Alice"), "» Economy Menu «", "10: GOLD_INGOT x1 \"Balance\" Wallet: ₹750.00 | Bank: ₹250.00",
                "12: BOOKSHELF", "14: CHEST", "16: BEACON", "22: PAPER", "40: BARRIER x1 \"Close\"", "0: GRAY_STAINED_GLASS_PANE");
        run("click Alice 10");
        assertHas(run("view Alice"), "» Bank «", "Wallet: ₹750.00 | Bank Balance: ₹250.00", "11: LIME_DYE");
        // A bank action button closes the menu and answers with the command to type instead.
        assertHas(run("click Alice 11"), "[Alice] Use /bank deposit <amount> to deposit money.");
        assertHas(run("view Alice"), "(no inventory open)");
        run("Alice: /menu", "click Alice 10", "click Alice 22");
        assertHas(run("view Alice"), "» Economy Menu «");
        run("click Alice 12");
        assertHas(run("view Alice"), "» Company «", "\"No Company\"");
        run("click Alice 22", "click Alice 16");
        assertHas(run("view Alice"), "» Government «", "President: None");
        run("click Alice 22", "click Alice 14");
        assertHas(run("view Alice"), "» Market «", "49: BARRIER x1 \"Back\"");
        run("click Alice 49");
        // Alice is the only player, and she is listed at her ₹750.00 wallet rather than wallet
        // plus bank.
        assertHas(run("click Alice 22"), "[Alice] --- Top Balances ---", "[Alice] #1 Alice - ₹750.00");
        run("Alice: /menu");
        assertHas(run("click Alice 40", "view Alice"), "(no inventory open)");
    }

    /**
     * Server.click moves an uncancelled clicked item into the player's own inventory, so unchanged
     * menus and no panes or gold blocks under items show the plugin cancels these clicks.
     */
    @Test
    void menuItemsNeverMove() {
        run("Alice: /menu", "click Alice 0", "click Alice 20");
        assertHas(run("view Alice"), "» Economy Menu «", "0: GRAY_STAINED_GLASS_PANE");
        run("click Alice 10", "click Alice 4");
        assertHas(run("view Alice"), "» Bank «", "4: GOLD_BLOCK");
        assertLacks(run("items Alice"), "PANE", "GOLD_BLOCK");
    }

    @Test
    void commandsOpenTheirMenusDirectly() {
        run("join Bob", "Alice: /company create Acme", "hold Alice DIAMOND 2");
        // The id taken from the sell reply must reappear in Bob's market view and in the buy hint.
        String id = idIn(run("Alice: /market sell 40"));
        assertHas(run("Alice: /bank", "view Alice"), "» Bank «");
        assertHas(run("Alice: /company", "view Alice"), "\"Acme\" Owner: Alice | Members: 1");
        assertHas(run("Alice: /gov", "view Alice"), "» Government «");
        assertHas(run("Bob: /market", "view Bob"), "0: DIAMOND x2", "Price: ₹40.00 | Seller: Alice | ID: " + id);
        assertHas(run("click Bob 0"), "[Bob] Use /market buy " + id + " to buy this listing.");
        // The console cannot open menus, yet /gov still answers it with a chat summary.
        assertHas(run("/menu"), "[console] Only players can open menus.");
        assertHas(run("/gov"), "[console] [Rupee] --- Government Info ---");
    }

    @Test
    void tabCompletesEveryCommand() {
        // A trailing space leaves an empty last argument, so "/bank " lists first arguments; a
        // partial word such as "a" matches player names regardless of case.
        run("join Bob");
        assertHas(run("tab Alice /bank "), "[balance, deposit, withdraw, transfer, loan, repay, interest]");
        assertHas(run("tab Alice /bank transfer B"), "[Bob]");
        assertHas(run("tab Alice /pay "), "[Bob]");
        assertHas(run("tab Alice /balance a"), "[Alice]");
        assertHas(run("tab console /money "), "[give, take, set, reset]");
        assertHas(run("tab console /eco give b"), "[Bob]");
        assertHas(run("tab Alice /company bank "), "[deposit, withdraw]");
        assertHas(run("tab Alice /company kick b"), "[Bob]");
        assertHas(run("tab Alice /salary "), "[set, remove, pay, list, bonus]");
        assertHas(run("tab Alice /market "), "[sell, buy, search, cancel]");
        assertHas(run("tab Alice /contract "), "[create, accept, complete, cancel, list]");
        assertHas(run("tab Alice /tax rate "), "[income, company, trade, property]");
        assertHas(run("tab Alice /gov laws "), "[add, remove]");
        assertHas(run("tab console /economy "), "[audit, backup, restore, rollback]");
        assertHas(run("tab console /bankadmin "), "[freeze, unfreeze]");
        assertHas(run("tab console /rupee "), "[reload]");
        run("Alice: /company create Acme");
        assertHas(run("tab console /companyadmin balance a"), "[acme]");
        // The two outputs are joined, so only one of /baltop and /menu needs to give an empty
        // list.
        assertHas(run("tab Alice /baltop ", "tab Alice /menu "), "[Alice] []");
    }
}
