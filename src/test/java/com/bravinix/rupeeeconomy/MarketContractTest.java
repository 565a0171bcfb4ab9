/*
 * Checks market listings and contracts end to end: where the item sits, where the money goes, and
 * which actor each step allows. Ids are read from the command output with idIn and typed back,
 * sometimes in lower case.
 */
package com.bravinix.rupeeeconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The player market and contracts.
 */
class MarketContractTest extends PluginTestBase {

    @Test
    void sellSearchAndBuyMoveTheItemAndTheMoney() {
        run("join Bob", "hold Alice DIAMOND 3");
        String sold = run("Alice: /market sell 250");
        assertHas(sold, "[Alice] Listed DIAMOND for ₹250.00. ID: ");
        String id = idIn(sold);
        // Listing ids are upper case.
        assertEquals(id.toUpperCase(), id);
        // Listing the item takes it out of Alice's inventory.
        assertLacks(run("items Alice"), "DIAMOND");
        assertHas(run("Bob: /market search dia"), "ID: " + id + " | DIAMOND x3 | ₹250.00 | Seller: Alice");
        // A seller cannot buy their own listing.
        assertHas(run("Alice: /market buy " + id), "Purchase failed.");
        // A lower-case id still finds the listing.
        assertHas(run("Bob: /market buy " + id.toLowerCase()), "[Bob] Purchased DIAMOND for ₹250.00!",
                "[Alice] Bob bought your DIAMOND for ₹250.00!");
        assertHas(run("items Bob"), "DIAMOND x3");
        // Alice gets 250 less the 2% trade tax: 1000 + 245 = 1245. Bob pays the full 250.
        assertHas(run("/balance Alice"), "Wallet: ₹1,245.00");
        assertHas(run("/balance Bob"), "Wallet: ₹750.00");
        // A listing that has been sold is no longer active.
        assertHas(run("Bob: /market buy " + id), "Listing not found or no longer active.");
        assertHas(run("Alice: /market cancel " + id), "Could not cancel.");
        // Cancelling after the sale fails and returns nothing.
        assertLacks(run("items Alice"), "DIAMOND");
    }

    @Test
    void cancelReturnsTheItemOnce() {
        run("hold Alice IRON_INGOT 5");
        String id = idIn(run("Alice: /market sell 10"));
        // Only the seller can cancel a listing.
        assertHas(run("Bob: /market cancel " + id), "Could not cancel. Listing not found or not yours.");
        assertHas(run("Alice: /market cancel " + id.toLowerCase()), "Listing cancelled and item returned.");
        assertHas(run("Alice: /market cancel " + id), "Could not cancel.");
        // The item comes back once: five ingots, not ten.
        assertHas(run("items Alice"), "IRON_INGOT x5");
        assertLacks(run("Bob: /market search iron"), "IRON_INGOT");
    }

    @Test
    void aFullInventoryCanNeitherBuyNorCancel() {
        run("join Bob", "hold Bob DIAMOND 1");
        String bobs = idIn(run("Bob: /market sell 50"));
        run("hold Alice STONE 1");
        // Each pass lists the stone in hand, takes a fresh stone, and then cancels, so the
        // returned stone goes into the inventory. The test relies on 35 returned stones plus the
        // one in hand filling every slot.
        for (int i = 0; i < 35; i++) run("Alice: /market cancel " + idIn(run("Alice: /market sell 1", "hold Alice STONE 1")));
        String own = idIn(run("Alice: /market sell 2", "hold Alice STONE 1"));
        // The purchase is refused before any money moves, so the wallet stays at 1000.
        assertHas(run("Alice: /market buy " + bobs), "[Alice] Your inventory is full.");
        assertHas(run("/balance Alice"), "Wallet: ₹1,000.00");
        assertHas(run("Alice: /market cancel " + own), "[Alice] Your inventory is full.");
        // The cancel is refused, so the listing stays active.
        assertHas(run("Bob: /market search stone"), "ID: " + own);
    }

    @Test
    void sellRefusals() {
        assertHas(run("Alice: /market sell 10"), "Hold the item you want to sell.");
        run("hold Alice DIAMOND 1");
        assertHas(run("Alice: /market sell abc"), "Invalid price.");
        assertHas(run("Alice: /market sell NaN"), "Invalid price.");
        assertHas(run("Alice: /market sell Infinity"), "Invalid price.");
        assertHas(run("Alice: /market sell 0"), "Price must be positive.");
        // After ten bread listings, the next listing is refused.
        for (int i = 0; i < 10; i++) run("hold Alice BREAD 1", "Alice: /market sell 5");
        run("hold Alice DIAMOND 1");
        assertHas(run("Alice: /market sell 5"), "Listing failed. You may have too many listings.");
        // A refused listing leaves the diamond with Alice.
        assertHas(run("items Alice"), "DIAMOND x1");
    }

    @Test
    void contractRewardIsHeldThenPaid() {
        run("join Bob");
        String created = run("Alice: /contract create 150 build a bridge");
        assertHas(created, "Contract created! ID: ", "Reward held: ₹150.00");
        String id = idIn(created);
        // The reward is taken from the wallet when the contract is created: 1000 - 150.
        assertHas(run("/balance Alice"), "Wallet: ₹850.00");
        assertHas(run("Bob: /contract"), "[" + id + "] build a bridge | Reward: ₹150.00 | By: Alice");
        // The creator cannot accept their own contract, and a contract cannot be completed before
        // it has been accepted.
        assertHas(run("Alice: /contract accept " + id), "Cannot accept.");
        assertHas(run("Bob: /contract complete " + id), "Cannot complete.");
        assertHas(run("Bob: /contract accept " + id.toLowerCase()), "You accepted contract " + id + ": build a bridge");
        // Once a contract has been accepted, its creator can no longer cancel it.
        assertHas(run("Alice: /contract cancel " + id), "Cannot cancel.");
        assertHas(run("Alice: /contract list"), "build a bridge | In Progress");
        assertHas(run("Bob: /contract complete " + id.toLowerCase()), "Contract completed! Earned: ₹150.00");
        // Bob receives the full held 150, with no tax taken.
        assertHas(run("/balance Bob"), "Wallet: ₹1,150.00");
        assertHas(run("Bob: /contract list"), "build a bridge | Completed");
    }

    @Test
    void contractCancelRefundsAndMinimumRewardHolds() {
        // Rewards below 100 are refused, and so are rewards above the wallet, such as 5000 against
        // 1000.
        assertHas(run("Alice: /contract create 50 small job"), "Minimum reward is ₹100.00");
        assertHas(run("Alice: /contract create 5000 big job"), "you need sufficient balance");
        assertHas(run("Alice: /contract create abc job"), "Invalid reward amount.");
        String id = idIn(run("Alice: /contract create 100 dig"));
        assertHas(run("Alice: /contract cancel " + id.toLowerCase()), "Contract cancelled. Reward refunded.");
        assertHas(run("Alice: /contract cancel " + id), "Cannot cancel.");
        // Cancelling refunds the held 100, so the wallet is back at 1000.
        assertHas(run("/balance Alice"), "Wallet: ₹1,000.00");
        assertHas(run("Alice: /contract list all"), "All Open Contracts:");
    }
}
