/*
 * Checks company commands by the messages each player receives: membership, ownership, roles, the
 * company bank, investments, work shifts, admin tools and salaries, both manual and scheduled. Dan
 * joins the server in setup but stays outside Acme unless a test adds him, so he serves as the
 * outsider in permission and membership checks.
 */
package com.bravinix.rupeeeconomy;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Companies, roles, the company bank, work shifts, admin tools and salaries. Alice founds Acme and
 * invites Bob before each test.
 */
class CompanyTest extends PluginTestBase {

    @BeforeEach
    void foundAcme() {
        run("join Bob", "join Dan");
        assertHas(run("Alice: /company create Acme"), "[Alice] Company 'Acme' created! You are the CEO.");
        assertHas(run("Alice: /company invite Bob"), "[Bob] You were invited to and joined 'Acme'!");
    }

    @Test
    void companyLifeFromJoinToDelete() {
        // Company names are compared without regard to case, so "acme" clashes with "Acme".
        assertHas(run("Dan: /company create acme"), "Company name already taken");
        assertHas(run("Dan: /company join Acme"), "[Dan] Joined company 'Acme'!");
        assertHas(run("Dan: /company leave"), "[Dan] You left your company.");
        // The CEO cannot leave while holding that role; ownership moves to Bob further down.
        assertHas(run("Alice: /company leave"), "Cannot leave. You might be the CEO");
        assertHas(run("Alice: /company kick Bob"), "[Bob] You were kicked from the company.");
        // Bob joins again after the kick so that ownership can pass to him.
        run("Bob: /company join Acme");
        assertHas(run("Alice: /company rename Globex"), "Company renamed to 'Globex'.");
        assertHas(run("Bob: /company info"), "--- Globex ---");
        assertHas(run("Alice: /company transferownership Bob"), "[Bob] You are now CEO of Globex!");
        // After the handover Alice is no longer CEO. Bob's delete disbands the company, and Alice
        // is left in no company.
        assertHas(run("Alice: /company delete"), "Only the CEO can delete the company.");
        assertHas(run("Bob: /company delete"), "[Bob] Company disbanded.");
        assertHas(run("Alice: /company info"), "[Alice] You are not in a company.");
        // Admin lookups follow the rename, and after disbanding the company is gone under its new
        // name as well.
        assertHas(run("/companyadmin balance Globex"), "Company not found: Globex");
    }

    @Test
    void companyFacts() {
        run("Alice: /company description Best widgets in town", "Alice: /company sethq");
        // sethq stores the world name and coordinates of where Alice stands, and info prints them
        // back.
        assertHas(run("Bob: /company info"), "Owner: Alice", "Members: 2", "Description: Best widgets in town",
                "HQ: world: 0.5, 64.0, 0.5");
        assertHas(run("Bob: /company members"), "● Alice [CEO]", "● Bob [Employee]");
        // A new company starts with a reputation of 100.
        assertHas(run("Bob: /company reputation"), "Acme reputation: 100.0");
        assertHas(run("Bob: /company finance report"), "[Bob] No permission.");
        run("Alice: /salary set Bob 40");
        // The finance report adds up the salaries that have been set; Bob's 40 is the only one.
        assertHas(run("Alice: /company finance report"), "Acme Finance Report", "Total Salary Obligations: ₹40.00");
        assertHas(run("Bob: /company sethq"), "Only CEO can set HQ.");
    }

    @Test
    void rolesFollowTheLadderAndRolesYml() {
        assertHas(run("Bob: /company kick Alice"), "[Bob] No permission.");
        assertHas(run("Bob: /company invite Dan"), "[Bob] No permission to invite players.");
        // Employee is the lowest rung, so a demotion fails.
        assertHas(run("Alice: /company demote Bob"), "Player is already at the lowest role.");
        assertHas(run("Alice: /company promote Bob"), "[Bob] You were promoted to Supplier!");
        // Bob climbs from Employee: one promotion reaches Supplier, five more follow, and the
        // seventh lands on COO. After that, promote reports that no higher step exists.
        for (int i = 0; i < 5; i++) run("Alice: /company promote Bob");
        assertHas(run("Alice: /company promote Bob"), "Promoted Bob to COO.");
        assertHas(run("Alice: /company promote Bob"), "Cannot promote further.");
        // Even as COO, Bob cannot kick Dan, who is not a member.
        assertHas(run("Bob: /company kick Dan"), "[Bob] Could not kick player.");
        assertHas(run("Alice: /company demote Bob"), "Demoted Bob to CFO.");
        // As CFO, Bob cannot promote himself, because a promotion has to target a role below the
        // promoter's own.
        assertHas(run("Bob: /company promote Bob"), "You can only promote below your own role.");
        assertHas(run("Bob: /company demote Alice"), "The CEO cannot be demoted.");
        assertHas(run("Bob: /company role create Intern"), "[Bob] No permission.");
        // Only the CEO may run role create, and the reply only acknowledges the name.
        assertHas(run("Alice: /company role create Intern"), "Role 'Intern' acknowledged.");
        // Dan is outside the company, so promoting him fails.
        assertHas(run("Alice: /company promote Dan"), "Player not in company.");
    }

    @Test
    void companyBankAndInvestments() {
        assertHas(run("Alice: /company bank deposit 200"), "Deposited ₹200.00 into company bank.");
        // Company bank: 200 in, 50 out, leaving 150, so a 500 withdrawal is refused for lack of
        // funds.
        assertHas(run("Alice: /company bank withdraw 50"), "Withdrew ₹50.00 from company bank.");
        assertHas(run("Alice: /company bank withdraw 500"), "Insufficient company funds.");
        assertHas(run("Bob: /company bank withdraw 1"), "[Bob] No permission.");
        assertHas(run("Alice: /company bank deposit abc"), "[Alice] Invalid amount.");
        assertHas(run("Alice: /company invest 100"), "Invested ₹100.00 into Acme.");
        assertHas(run("Alice: /company investment info"), "Your investment in Acme: ₹100.00");
        // Investing 100 raises the company balance from 150 to 250.
        assertHas(run("/companyadmin balance Acme"), "balance: ₹250.00");
        assertHas(run("Alice: /company investment withdraw"), "Withdrew your investment of ₹100.00.");
        assertHas(run("Alice: /company investment withdraw"), "No investment to withdraw.");
        assertHas(run("Bob: /company invest 10"), "[Bob] No permission.");
        // Wallet, traced: 1000 - 200 + 50 - 100 invested + 100 withdrawn = 850.
        assertHas(run("/balance Alice"), "Wallet: ₹850.00");
    }

    @Test
    void workPaysFromCompanyBankWithCooldownAndWarnings() {
        // A work shift is paid from the company bank, so with an empty bank the shift is refused.
        assertHas(run("Bob: /company work"), "Company has insufficient funds to pay.");
        run("Alice: /company bank deposit 200");
        assertHas(run("Bob: /company work"), "[Bob] You worked and earned ₹");
        // A second shift straight away hits the cooldown. The check only matches the first digit
        // of the seconds left.
        assertHas(run("Bob: /company work"), "[Bob] Work cooldown: 1", "s remaining.");
        // Dan is not in the company, so he cannot work for it.
        assertHas(run("Dan: /company work"), "[Dan] No permission.");
        assertHas(run("Alice: /company warn Bob"), "[Bob] You have been warned by Alice! Total warnings: 1");
        assertHas(run("Bob: /company warn Alice"), "[Bob] No permission.");
    }

    @Test
    void companyAdminNeedsPermission() {
        run("Alice: /company bank deposit 120");
        assertHas(run("Bob: /companyadmin balance Acme"), "[Bob] No permission.");
        // The admin lookup ignores case in the company name.
        assertHas(run("/companyadmin balance acme"), "Company 'Acme' balance: ₹120.00");
        assertHas(run("/companyadmin delete Acme"), "Company 'Acme' deleted.");
        // An admin deletion also removes the members from the company.
        assertHas(run("Bob: /company info"), "You are not in a company.");
    }

    @Test
    void salariesAndBonusesComeFromCompanyBank() {
        run("Alice: /company bank deposit 200");
        assertHas(run("Bob: /salary set Alice 40"), "[Bob] No permission.");
        // Setting a salary for Dan fails because Dan is not a member of Acme.
        assertHas(run("Alice: /salary set Dan 40"), "Failed to set salary.");
        assertHas(run("Alice: /salary set Bob 40"), "[Bob] Your salary has been set to ₹40.00");
        assertHas(run("Alice: /salary list"), "Bob [Employee]: ₹40.00");
        assertHas(run("Alice: /salary pay"), "[Bob] You received your salary: ₹40.00");
        assertHas(run("Alice: /salary bonus Bob 10"), "[Bob] You received a bonus of ₹10.00!");
        // 200 - 40 salary - 10 bonus leaves 150 in the bank, too little for a bonus of 1000.
        assertHas(run("Alice: /salary bonus Bob 1000"), "Bonus failed.");
        // company salary set replaces the 40 that /salary set gave Bob earlier.
        assertHas(run("Alice: /company salary set Bob 30"), "Set Bob's salary to ₹30.00.");
        assertHas(run("Bob: /company salary"), "Your salary: ₹30.00 per cycle.");
        assertHas(run("/companyadmin balance Acme"), "balance: ₹150.00");
        // Bob's wallet, traced: 1000 + 40 salary + 10 bonus.
        assertHas(run("/balance Bob"), "Wallet: ₹1,050.00");
    }

    @Test
    void salariesArePaidOnSchedule() {
        run("Alice: /company bank deposit 100", "Alice: /salary set Bob 40");
        // 72000 ticks is the salary interval; one tick before it, no output mentions a salary.
        assertLacks(run("tick 71999"), "salary");
        assertHas(run("tick 1"), "[Bob] You received your salary of ₹40.00 from Acme!");
        // The second payment of 40 happens in this unchecked run, leaving 100 - 40 - 40 = 20 in
        // the bank.
        run("tick 72000");
        // On the third cycle the remaining 20 cannot cover 40, so no one is paid.
        assertLacks(run("tick 72000"), "You received");
        // Two salaries of 40 were paid: 1000 + 80.
        assertHas(run("/balance Bob"), "Wallet: ₹1,080.00");
    }
}
