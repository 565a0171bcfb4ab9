/*
 * Checks bank deposits, withdrawals, transfers, loans, freezes and interest by their messages and
 * by the resulting wallet, bank and loan figures. The last test advances the server clock to reach
 * the daily interest run.
 */
package com.bravinix.rupeeeconomy;

import org.junit.jupiter.api.Test;

/**
 * Bank accounts, loans, freezes and scheduled interest.
 */
class BankTest extends PluginTestBase {

    @Test
    void depositWithdrawTransferAndInterestInfo() {
        run("join Bob");
        assertHas(run("Alice: /bank deposit 300"), "[Alice] Deposited ₹300.00 into your bank.");
        assertHas(run("Alice: /bank withdraw 100"), "[Alice] Withdrew ₹100.00 from your bank.");
        assertHas(run("Alice: /bank transfer Bob 50"), "[Bob] Alice transferred ₹50.00 to your bank.");
        // Bank balance, traced: 300 deposited - 100 withdrawn - 50 sent to Bob = 150. Alice's
        // wallet is 1000 - 300 + 100 = 800, because the transfer moves bank money only.
        assertHas(run("Alice: /bank balance"), "[Alice]   Balance: ₹150.00", "[Alice]   Frozen: No");
        assertHas(run("/balance Alice"), "Wallet: ₹800.00");
        assertHas(run("Bob: /bank balance"), "[Bob]   Balance: ₹50.00");
        assertHas(run("Alice: /bank interest"), "Savings Rate: 2.0%", "Loan Rate: 5.0%", "Apply interval: 24h");
        // Amounts above the bank balance are refused, both for a withdrawal and for a transfer.
        assertHas(run("Alice: /bank withdraw 1000"), "[Alice] Withdrawal failed.");
        assertHas(run("Alice: /bank transfer Bob 1000"), "[Alice] Transfer failed.");
        assertHas(run("/bank balance"), "[console] Only players can use bank commands.");
    }

    @Test
    void loanLimitCapsTotalOwedAndRepayReducesIt() {
        // The cap applies to the total owed: 60000 at once is refused, 30000 passes, and a second
        // 30000 is refused again.
        assertHas(run("Alice: /bank loan 60000"), "[Alice] Loan failed.");
        assertHas(run("Alice: /bank loan 30000"), "[Alice] Received loan of ₹30,000.00.");
        assertHas(run("Alice: /bank loan 30000"), "[Alice] Loan failed.");
        assertHas(run("Alice: /bank repay 1000"), "Remaining: ₹29,000.00");
        // Wallet, traced: 1000 + 30000 loan - 1000 repaid = 30000.
        assertHas(run("/balance Alice"), "Wallet: ₹30,000.00");
        // Bob has no loan, so any repayment fails.
        assertHas(run("Bob: /bank repay 10"), "[Bob] Repayment failed.");
    }

    @Test
    void frozenAccountsAreRefusedUntilUnfrozen() {
        run("join Alice", "join Bob", "Alice: /bank deposit 100");
        assertHas(run("Bob: /bankadmin freeze Alice"), "[Bob] No permission.");
        assertHas(run("/bankadmin freeze Alice"), "Frozen bank account of Alice");
        assertHas(run("Alice: /bank deposit 1"), "[Alice] Deposit failed. Check balance or account status.");
        // A frozen account refuses withdrawals and loans, and it also refuses money coming in, as
        // Bob's 0.5 transfer to Alice shows.
        assertHas(run("Alice: /bank withdraw 1", "Alice: /bank loan 10", "Bob: /bank transfer Alice 0.5"),
                "[Alice] Withdrawal failed.", "[Alice] Loan failed.", "[Bob] Transfer failed.");
        assertHas(run("/bankadmin unfreeze Alice"), "Unfrozen bank account of Alice");
        assertHas(run("Alice: /bank deposit 1"), "Deposited ₹1.00");
        assertHas(run("/bankadmin freeze Nobody"), "[console] Player not found.");
    }

    @Test
    void interestIsAppliedOnSchedule() {
        run("Alice: /bank deposit 1000", "Alice: /bank loan 1000");
        // 1727999 ticks is one short of 1728000, which is 24 hours at 20 ticks a second, so no
        // interest is applied yet.
        run("tick 1727999");
        assertHas(run("Alice: /bank balance"), "Balance: ₹1,000.00", "Loan: ₹1,000.00");
        run("tick 1");
        // The tick that completes the interval adds 2% to savings (1000 to 1020) and 5% to the
        // loan (1000 to 1050).
        assertHas(run("Alice: /bank balance"), "Balance: ₹1,020.00", "Loan: ₹1,050.00");
    }
}
