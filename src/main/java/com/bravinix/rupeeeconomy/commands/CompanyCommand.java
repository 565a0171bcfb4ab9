/*
 * Runs the player-only /company command. With no arguments it opens the company GUI; otherwise it
 * lowercases the first argument and either handles it in the switch or hands it to a private
 * helper. Most branches follow one order: check the argument count, check a company permission key
 * through the company manager, find the online target and the sender's company, then change
 * CompanyData, PlayerData or balances and message the players. All shared state lives in the
 * plugin's managers (company, economy, salary, GUI, log), reached through the single plugin
 * reference. onTabComplete suggests the subcommand names and fixed second words, or online player
 * names for subcommands that take a player.
 */
package com.bravinix.rupeeeconomy.commands;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.CompanyData;
import com.bravinix.rupeeeconomy.data.PlayerData;
import com.bravinix.rupeeeconomy.inventory.impl.CompanyGUI;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Registered as both executor and tab completer for the command. It keeps no per-player or
 * per-company state of its own.
 */
public class CompanyCommand implements CommandExecutor, TabCompleter {

    private final RupeeEconomyCompanies plugin;

    public CompanyCommand(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    /**
     * Every path returns true, so Bukkit never prints the command's registered usage text; errors
     * are sent through MessageUtil instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and command blocks are stopped here, because the branches below rely on the
        // sender's UUID and, for sethq, their location.
        if (!(sender instanceof Player player)) {
            MessageUtil.sendError(sender, "Only players can use company commands.");
            return true;
        }

        if (args.length == 0) {
            // A bare /company opens a new CompanyGUI each time rather than printing help.
            plugin.getGuiManager().openGUI(new CompanyGUI(plugin), player);
            return true;
        }

        // The case labels are all lowercase, so lowercasing here lets "/company Create" and
        // "/company CREATE" match too.
        String sub = args[0].toLowerCase();
        // Fetched once before the switch and reused by info, members, invite and the helpers.
        // Subcommands that don't need it still trigger the lookup.
        PlayerData pd = plugin.getEconomyManager().getPlayerData(player.getUniqueId());

        switch (sub) {
            case "create" -> {
                // Only args[1] becomes the name, so any further words on the line are ignored.
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company create <name>"); return true; }
                String name = args[1];
                // The limit counts Java chars, so a 33-character name is refused and a
                // 32-character one passes.
                if (name.length() > 32) { MessageUtil.sendError(player, "Company name too long (max 32 chars)."); return true; }
                // A false result gets one combined error, so the player is not told which check in
                // createCompany failed.
                if (plugin.getCompanyManager().createCompany(player.getUniqueId(), name)) {
                    MessageUtil.sendSuccess(player, "Company '" + name + "' created! You are the CEO.");
                } else {
                    MessageUtil.sendError(player, "Company name already taken or you are already in a company.");
                }
            }
            // Both aliases share this branch. The CEO check compares the owner UUID, not the
            // member's role string.
            case "delete", "disband" -> {
                CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                if (cd == null) { MessageUtil.sendError(player, "You are not in a company."); return true; }
                if (!cd.getOwnerUUID().equals(player.getUniqueId())) { MessageUtil.sendError(player, "Only the CEO can delete the company."); return true; }
                // Deletion is by company name, and only after the owner check has passed.
                plugin.getCompanyManager().deleteCompany(cd.getName());
                MessageUtil.sendSuccess(player, "Company disbanded.");
            }
            case "join" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company join <name>"); return true; }
                // The name is passed as typed. joinCompany is the same call that invite uses
                // below.
                if (plugin.getCompanyManager().joinCompany(player.getUniqueId(), args[1])) {
                    MessageUtil.sendSuccess(player, "Joined company '" + args[1] + "'!");
                } else {
                    MessageUtil.sendError(player, "Could not join company. It may not exist or you're already in one.");
                }
            }
            case "leave" -> {
                // The manager decides whether leaving is allowed, and the error text covers its
                // refusal cases.
                if (plugin.getCompanyManager().leaveCompany(player.getUniqueId())) {
                    MessageUtil.sendSuccess(player, "You left your company.");
                } else {
                    MessageUtil.sendError(player, "Cannot leave. You might be the CEO or not in a company.");
                }
            }
            case "invite" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company invite <player>"); return true; }
                // Permission keys such as "company.invite" are checked through the company manager
                // with the sender's UUID.
                if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.invite")) {
                    MessageUtil.sendError(player, "No permission to invite players."); return true;
                }
                // Bukkit.getPlayer(String) finds only online players, so offline names end at the
                // "not online" message.
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) { MessageUtil.sendError(player, "Player not online."); return true; }
                // There is no acceptance step: the target joins the company named in the sender's
                // PlayerData straight away. Both players are messaged only when the join succeeds.
                if (!plugin.getCompanyManager().joinCompany(target.getUniqueId(), pd.getCompanyName())) {
                    MessageUtil.sendError(player, target.getName() + " could not join. They may already be in a company."); return true;
                }
                MessageUtil.sendSuccess(player, "Invited " + target.getName() + " to your company.");
                MessageUtil.sendSuccess(target, "You were invited to and joined '" + pd.getCompanyName() + "'!");
            }
            case "kick" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company kick <player>"); return true; }
                if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.kick")) {
                    MessageUtil.sendError(player, "No permission."); return true;
                }
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) { MessageUtil.sendError(player, "Player not online."); return true; }
                // Both UUIDs go to kickMember, so the manager can relate the kicker to the target.
                // The target is told only when it returns true.
                if (plugin.getCompanyManager().kickMember(player.getUniqueId(), target.getUniqueId())) {
                    MessageUtil.sendSuccess(player, "Kicked " + target.getName() + " from the company.");
                    MessageUtil.sendError(target, "You were kicked from the company.");
                } else {
                    MessageUtil.sendError(player, "Could not kick player.");
                }
            }
            case "info" -> {
                // Info resolves the company through the name stored in the sender's PlayerData. A
                // null name short-circuits to null and gives the "not in a company" message.
                CompanyData cd = pd.getCompanyName() != null ? plugin.getCompanyManager().getCompany(pd.getCompanyName()) : null;
                if (cd == null) { MessageUtil.sendError(player, "You are not in a company."); return true; }
                MessageUtil.send(player, MessageUtil.prefix() + "&6--- &e" + cd.getName() + " &6---");
                // getOfflinePlayer lets the owner's name show while they are offline. Its
                // getName() can be null for a UUID the server has never seen.
                MessageUtil.send(player, "  &7Owner: &e" + Bukkit.getOfflinePlayer(cd.getOwnerUUID()).getName());
                MessageUtil.send(player, "  &7Members: &e" + cd.getMembers().size());
                MessageUtil.send(player, "  &7Balance: &a" + MessageUtil.formatMoney(cd.getBankBalance()));
                // "%.0f" shows reputation as a whole number; for example 12.6 is printed as 13.
                MessageUtil.send(player, "  &7Reputation: &b" + String.format("%.0f", cd.getReputation()));
                MessageUtil.send(player, "  &7Description: &f" + cd.getDescription());
                // The HQ line appears only after sethq has stored a value, and it prints that
                // stored text as is.
                if (cd.getHq() != null) MessageUtil.send(player, "  &7HQ: &f" + cd.getHq());
            }
            case "members" -> {
                CompanyData cd = pd.getCompanyName() != null ? plugin.getCompanyManager().getCompany(pd.getCompanyName()) : null;
                if (cd == null) { MessageUtil.sendError(player, "You are not in a company."); return true; }
                MessageUtil.send(player, MessageUtil.prefix() + "&6Members of &e" + cd.getName() + "&6:");
                // getMembers() maps member UUID to role name. Each entry prints as a coloured dot,
                // the name, then the role in brackets.
                for (var entry : cd.getMembers().entrySet()) {
                    String name = Bukkit.getOfflinePlayer(entry.getKey()).getName();
                    // The dot is green when Bukkit.getPlayer(UUID) finds the member online and red
                    // otherwise.
                    boolean online = Bukkit.getPlayer(entry.getKey()) != null;
                    MessageUtil.send(player, "  " + (online ? "&a●" : "&c●") + " &f" + name + " &8[&e" + entry.getValue() + "&8]");
                }
            }
            case "description" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company description <text>"); return true; }
                CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                if (cd == null) { MessageUtil.sendError(player, "Not in a company."); return true; }
                // The owner can always change the description; anyone else needs the
                // "company.rename" key.
                if (!cd.getOwnerUUID().equals(player.getUniqueId()) && !plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.rename")) {
                    MessageUtil.sendError(player, "No permission."); return true;
                }
                StringBuilder desc = new StringBuilder();
                // The words from args[1] onward are joined with single spaces; for example args
                // ["description","We","sell","wood"] give "We sell wood".
                for (int i = 1; i < args.length; i++) { if (i > 1) desc.append(" "); desc.append(args[i]); }
                cd.setDescription(desc.toString());
                MessageUtil.sendSuccess(player, "Company description updated.");
            }
            case "sethq" -> {
                CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                if (cd == null) { MessageUtil.sendError(player, "Not in a company."); return true; }
                if (!cd.getOwnerUUID().equals(player.getUniqueId())) { MessageUtil.sendError(player, "Only CEO can set HQ."); return true; }
                Location loc = player.getLocation();
                // HQ is stored as display text, not as a Location, with one decimal place per
                // axis; for example x=10.25, y=64, z=-3.75 in world "world" becomes "world: 10.3,
                // 64.0, -3.8".
                cd.setHq(String.format("%s: %.1f, %.1f, %.1f", loc.getWorld().getName(), loc.getX(), loc.getY(), loc.getZ()));
                MessageUtil.sendSuccess(player, "Company HQ set to your location.");
            }
            case "rename" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company rename <name>"); return true; }
                CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                if (cd == null) { MessageUtil.sendError(player, "Not in a company."); return true; }
                if (!cd.getOwnerUUID().equals(player.getUniqueId())) { MessageUtil.sendError(player, "Only CEO can rename."); return true; }
                String newName = args[1];
                // Uniqueness is checked before the company map is touched, so a taken name leaves
                // everything unchanged.
                if (plugin.getCompanyManager().getCompany(newName) != null) { MessageUtil.sendError(player, "Name already taken."); return true; }
                // The company map is keyed by the lowercased name. The old key must be removed
                // before setName, because afterwards it can no longer be derived from cd.
                plugin.getCompanyManager().getAllCompanies().remove(cd.getName().toLowerCase());
                cd.setName(newName);
                // The entry is reinserted under the new lowercased key, so getCompany(newName)
                // finds this same CompanyData object.
                plugin.getCompanyManager().getAllCompanies().put(newName.toLowerCase(), cd);
                // Each member's PlayerData holds the company name, and lookups such as info go
                // through it. Every member is updated so none points at the removed key.
                for (var m : cd.getMembers().keySet()) {
                    plugin.getEconomyManager().getPlayerData(m).setCompanyName(newName);
                }
                MessageUtil.sendSuccess(player, "Company renamed to '" + newName + "'.");
            }
            case "transferownership" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company transferownership <player>"); return true; }
                CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                if (cd == null) { MessageUtil.sendError(player, "Not in a company."); return true; }
                // Only the current owner (matched by UUID) can hand over the company. The target
                // must be online and already listed in the members map.
                if (!cd.getOwnerUUID().equals(player.getUniqueId())) { MessageUtil.sendError(player, "Only CEO can transfer."); return true; }
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) { MessageUtil.sendError(player, "Player not online."); return true; }
                if (!cd.getMembers().containsKey(target.getUniqueId())) { MessageUtil.sendError(player, "Player is not in your company."); return true; }
                // The owner UUID changes first, then the roles: the target becomes "CEO" and the
                // former owner becomes "Employee", whatever role they held before.
                cd.setOwnerUUID(target.getUniqueId());
                plugin.getCompanyManager().setMemberRole(target.getUniqueId(), "CEO");
                plugin.getCompanyManager().setMemberRole(player.getUniqueId(), "Employee");
                MessageUtil.sendSuccess(player, "Transferred CEO to " + target.getName() + ".");
                MessageUtil.sendSuccess(target, "You are now CEO of " + cd.getName() + "!");
            }
            case "promote" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company promote <player>"); return true; }
                if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.promote")) { MessageUtil.sendError(player, "No permission."); return true; }
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) { MessageUtil.sendError(player, "Player not online."); return true; }
                CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                if (cd == null || !cd.getMembers().containsKey(target.getUniqueId())) { MessageUtil.sendError(player, "Player not in company."); return true; }
                // The list runs from lowest to highest rank, so a role's index is its rank; for
                // example "Investor" is 4 and promotes to "Manager" at 5.
                List<String> roles = Arrays.asList("Employee", "Supplier", "Security", "MarketingManager", "Investor", "Manager", "CFO", "COO", "CEO");
                // A role string that is not in the list gives idx -1. If the own-rank check lets
                // it through, the target is then set to roles.get(0), "Employee".
                String current = cd.getMembers().getOrDefault(target.getUniqueId(), "Employee");
                int idx = roles.indexOf(current);
                // own is the sender's rank in the same list. It is -1 when the sender's role is
                // not listed, and then the own-rank check below is skipped.
                int own = roles.indexOf(cd.getMembers().get(player.getUniqueId()));
                // Promotion stops at COO; CEO is only reachable through an ownership transfer.
                // No one promotes to their own role or above, so not themselves either.
                if (idx < roles.size() - 2) {
                    // Example: a Manager (own 5) promoting an Investor (idx 4) gets idx+1 = 5 >= 5
                    // and is refused, while promoting Security (idx 2) gives MarketingManager (3).
                    if (own >= 0 && idx + 1 >= own) { MessageUtil.sendError(player, "You can only promote below your own role."); return true; }
                    String newRole = roles.get(idx + 1);
                    plugin.getCompanyManager().setMemberRole(target.getUniqueId(), newRole);
                    MessageUtil.sendSuccess(player, "Promoted " + target.getName() + " to " + newRole + ".");
                    MessageUtil.sendSuccess(target, "You were promoted to " + newRole + "!");
                } else {
                    MessageUtil.sendError(player, "Cannot promote further.");
                }
            }
            case "demote" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company demote <player>"); return true; }
                if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.demote")) { MessageUtil.sendError(player, "No permission."); return true; }
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) { MessageUtil.sendError(player, "Player not online."); return true; }
                CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                if (cd == null || !cd.getMembers().containsKey(target.getUniqueId())) { MessageUtil.sendError(player, "Player not in company."); return true; }
                // The owner is protected by UUID, which is why the demotion ladder below leaves
                // out "CEO".
                if (cd.getOwnerUUID().equals(target.getUniqueId())) { MessageUtil.sendError(player, "The CEO cannot be demoted."); return true; }
                // Any role not in this list, such as "CEO" held by someone who is not the owner,
                // or a custom role name, gives idx -1 and falls into the reset branch.
                List<String> roles = Arrays.asList("Employee", "Supplier", "Security", "MarketingManager", "Investor", "Manager", "CFO", "COO");
                String current = cd.getMembers().getOrDefault(target.getUniqueId(), "Employee");
                int idx = roles.indexOf(current);
                // Each demotion moves down exactly one step; for example COO (7) becomes CFO (6).
                if (idx > 0) {
                    String newRole = roles.get(idx - 1);
                    plugin.getCompanyManager().setMemberRole(target.getUniqueId(), newRole);
                    MessageUtil.sendSuccess(player, "Demoted " + target.getName() + " to " + newRole + ".");
                } else if (idx == 0) {
                    MessageUtil.sendError(player, "Player is already at the lowest role.");
                } else {
                    // An unknown role is replaced with "Employee" rather than moved down a step.
                    plugin.getCompanyManager().setMemberRole(target.getUniqueId(), "Employee");
                    MessageUtil.sendSuccess(player, "Reset " + target.getName() + " to Employee.");
                }
            }
            // These subcommands go to the helpers below. Each gets the whole args array, so
            // args[1] is still the word after the subcommand.
            case "role" -> handleRoleSubcommand(player, args, pd);
            case "bank" -> handleBankSubcommand(player, args, pd);
            case "salary" -> handleSalarySubcommand(player, args, pd);
            case "invest" -> handleInvestCommand(player, args, pd);
            case "investment" -> handleInvestmentInfoCommand(player, args, pd);
            case "work" -> handleWorkCommand(player, pd);
            case "warn" -> {
                if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company warn <player>"); return true; }
                if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.warn")) { MessageUtil.sendError(player, "No permission."); return true; }
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) { MessageUtil.sendError(player, "Player not online."); return true; }
                CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                if (cd == null || !cd.getMembers().containsKey(target.getUniqueId())) { MessageUtil.sendError(player, "Player not in company."); return true; }
                PlayerData tpd = plugin.getEconomyManager().getPlayerData(target.getUniqueId());
                // The warning count is kept on the target's PlayerData and goes up by one each
                // time. The same new total is shown to both players and written to the company
                // log.
                tpd.setWarnings(tpd.getWarnings() + 1);
                MessageUtil.sendError(target, "You have been warned by " + player.getName() + "! Total warnings: " + tpd.getWarnings());
                MessageUtil.sendSuccess(player, "Warned " + target.getName() + ". Total warnings: " + tpd.getWarnings());
                plugin.getLogManager().logCompany("WARN: " + target.getName() + " warned by " + player.getName());
            }
            case "reputation" -> {
                CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                if (cd == null) { MessageUtil.sendError(player, "Not in a company."); return true; }
                MessageUtil.send(player, MessageUtil.prefix() + cd.getName() + " reputation: &b" + String.format("%.1f", cd.getReputation()));
            }
            case "finance" -> {
                // Only "/company finance report" produces output; a bare "finance" or any other
                // second word ends the branch without a message.
                if (args.length > 1 && args[1].equalsIgnoreCase("report")) {
                    CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
                    if (cd == null) { MessageUtil.sendError(player, "Not in a company."); return true; }
                    // Company membership is checked before the permission key, so a player with no
                    // company sees "Not in a company." first.
                    if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.finance.report")) { MessageUtil.sendError(player, "No permission."); return true; }
                    MessageUtil.send(player, "&6--- &e" + cd.getName() + " Finance Report &6---");
                    MessageUtil.send(player, "  &7Company Balance: &a" + MessageUtil.formatMoney(cd.getBankBalance()));
                    MessageUtil.send(player, "  &7Members: &e" + cd.getMembers().size());
                    // The total adds each member's salary from their PlayerData; for example
                    // members paid 100 and 250 give 350.
                    double totalSalary = 0;
                    for (var m : cd.getMembers().keySet()) {
                        totalSalary += plugin.getEconomyManager().getPlayerData(m).getSalary();
                    }
                    MessageUtil.send(player, "  &7Total Salary Obligations: &c" + MessageUtil.formatMoney(totalSalary));
                    // The investment total is the sum of every value in the company's investments
                    // map.
                    MessageUtil.send(player, "  &7Total Investments: &b" + MessageUtil.formatMoney(cd.getInvestments().values().stream().mapToDouble(Double::doubleValue).sum()));
                }
            }
            default -> MessageUtil.sendError(player, "Unknown subcommand. Use /company for more info.");
        }
        return true;
    }

    /**
     * Requires at least "role", an action and a role name. The "company.role.create" key gates all
     * three actions. No action changes any state; each only sends a message, and an unrecognised
     * action sends nothing.
     */
    private void handleRoleSubcommand(Player player, String[] args, PlayerData pd) {
        if (args.length < 3) { MessageUtil.sendError(player, "Usage: /company role <create|delete|permission> <role>"); return; }
        if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.role.create")) { MessageUtil.sendError(player, "No permission."); return; }
        String action = args[1].toLowerCase();
        String roleName = args[2];
        switch (action) {
            case "create" -> { MessageUtil.sendSuccess(player, "Role system is managed in roles.yml. Role '" + roleName + "' acknowledged."); }
            case "delete" -> { MessageUtil.sendSuccess(player, "Role '" + roleName + "' deletion noted. Edit roles.yml for custom roles."); }
            case "permission" -> { MessageUtil.sendInfo(player, "Role permissions are configured in roles.yml."); }
        }
    }

    /**
     * The amount is parsed and checked before the action word, so "/company bank foo abc" reports
     * "Invalid amount." Parsing accepts any text Double.parseDouble does, such as "1e3" for 1000.
     */
    private void handleBankSubcommand(Player player, String[] args, PlayerData pd) {
        if (args.length < 3) { MessageUtil.sendError(player, "Usage: /company bank <deposit|withdraw> <amount>"); return; }
        double amount;
        try { amount = Double.parseDouble(args[2]); if (amount <= 0) { MessageUtil.sendError(player, "Amount must be positive."); return; } }
        catch (NumberFormatException e) { MessageUtil.sendError(player, "Invalid amount."); return; }
        // The action word is matched case-insensitively. A word that is neither deposit nor
        // withdraw ends the helper silently.
        if (args[1].equalsIgnoreCase("deposit")) {
            if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.bank.deposit")) { MessageUtil.sendError(player, "No permission."); return; }
            // companyDeposit and companyWithdraw receive the player's UUID rather than a company,
            // so the manager finds the company and moves the money.
            if (plugin.getCompanyManager().companyDeposit(player.getUniqueId(), amount)) {
                MessageUtil.sendSuccess(player, "Deposited " + MessageUtil.formatMoney(amount) + " into company bank.");
            } else { MessageUtil.sendError(player, "Deposit failed."); }
        } else if (args[1].equalsIgnoreCase("withdraw")) {
            if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.bank.withdraw")) { MessageUtil.sendError(player, "No permission."); return; }
            if (plugin.getCompanyManager().companyWithdraw(player.getUniqueId(), amount)) {
                MessageUtil.sendSuccess(player, "Withdrew " + MessageUtil.formatMoney(amount) + " from company bank.");
            } else { MessageUtil.sendError(player, "Withdrawal failed. Insufficient company funds."); }
        }
    }

    private void handleSalarySubcommand(Player player, String[] args, PlayerData pd) {
        // "/company salary" alone shows the sender's own salary from PlayerData and needs no
        // permission.
        if (args.length == 1) {
            MessageUtil.send(player, MessageUtil.prefix() + "Your salary: &a" + MessageUtil.formatMoney(pd.getSalary()) + " per cycle.");
            return;
        }
        // "pay" is accepted only with exactly two arguments; "/company salary pay extra" falls
        // through to the usage message.
        if (args[1].equalsIgnoreCase("pay") && args.length == 2) {
            if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.salary.pay")) { MessageUtil.sendError(player, "No permission."); return; }
            plugin.getSalaryManager().payCompanySalaries(player.getUniqueId());
            MessageUtil.sendSuccess(player, "Paid all company salaries.");
            return;
        }
        // At least four arguments are needed: salary, set, player, amount. Anything after the
        // amount is ignored.
        if (args[1].equalsIgnoreCase("set") && args.length >= 4) {
            if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.salary.set")) { MessageUtil.sendError(player, "No permission."); return; }
            Player target = Bukkit.getPlayer(args[2]);
            if (target == null) { MessageUtil.sendError(player, "Player not online."); return; }
            try {
                // A bad number is caught below as "Invalid amount". No sign or range check is made
                // here before setSalary is called.
                double salary = Double.parseDouble(args[3]);
                if (plugin.getSalaryManager().setSalary(player.getUniqueId(), target.getUniqueId(), salary)) {
                    MessageUtil.sendSuccess(player, "Set " + target.getName() + "'s salary to " + MessageUtil.formatMoney(salary) + ".");
                } else { MessageUtil.sendError(player, "Failed to set salary."); }
            } catch (NumberFormatException e) { MessageUtil.sendError(player, "Invalid amount."); }
            return;
        }
        // Reached by any other form, for example "/company salary set Bob" with no amount.
        MessageUtil.sendError(player, "Usage: /company salary | /company salary set <player> <amount> | /company salary pay");
    }

    /**
     * Moves money from the player's balance into the company bank and records it in the
     * investments map under the player's UUID.
     */
    private void handleInvestCommand(Player player, String[] args, PlayerData pd) {
        if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company invest <amount>"); return; }
        if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.invest")) { MessageUtil.sendError(player, "No permission."); return; }
        CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
        if (cd == null) { MessageUtil.sendError(player, "Not in a company."); return; }
        try {
            double amount = Double.parseDouble(args[1]);
            // Written as !(amount > 0) so a parsed NaN is refused as well, because every
            // comparison with NaN is false.
            if (!(amount > 0)) { MessageUtil.sendError(player, "Amount must be positive."); return; }
            // The player's balance is charged first. If removeBalance returns false, the bank
            // balance and the investment record are left untouched.
            if (!plugin.getEconomyManager().removeBalance(player.getUniqueId(), amount)) {
                MessageUtil.sendError(player, "Insufficient balance."); return;
            }
            cd.setBankBalance(cd.getBankBalance() + amount);
            // merge with Double::sum adds to any earlier stake; investing 100 and then 50 records
            // 150.
            cd.getInvestments().merge(player.getUniqueId(), amount, Double::sum);
            MessageUtil.sendSuccess(player, "Invested " + MessageUtil.formatMoney(amount) + " into " + cd.getName() + ".");
        } catch (NumberFormatException e) { MessageUtil.sendError(player, "Invalid amount."); }
    }

    /**
     * "info" shows the sender's recorded stake, 0 if there is none. "withdraw" pays back the whole
     * recorded stake in one step; there is no partial withdrawal.
     */
    private void handleInvestmentInfoCommand(Player player, String[] args, PlayerData pd) {
        if (args.length < 2) { MessageUtil.sendError(player, "Usage: /company investment info|withdraw"); return; }
        CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
        if (cd == null) { MessageUtil.sendError(player, "Not in a company."); return; }
        if (args[1].equalsIgnoreCase("info")) {
            double inv = cd.getInvestments().getOrDefault(player.getUniqueId(), 0.0);
            MessageUtil.send(player, MessageUtil.prefix() + "Your investment in " + cd.getName() + ": &a" + MessageUtil.formatMoney(inv));
        } else if (args[1].equalsIgnoreCase("withdraw")) {
            if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.investment.withdraw")) { MessageUtil.sendError(player, "No permission."); return; }
            double inv = cd.getInvestments().getOrDefault(player.getUniqueId(), 0.0);
            if (inv <= 0) { MessageUtil.sendError(player, "No investment to withdraw."); return; }
            // The bank must cover the full stake; for example a recorded 150 with a bank of 120 is
            // refused, and nothing changes.
            if (cd.getBankBalance() < inv) { MessageUtil.sendError(player, "Company has insufficient funds."); return; }
            // On success the bank is reduced, the player is credited, and the record is removed,
            // so a second withdraw finds 0 and is rejected.
            cd.setBankBalance(cd.getBankBalance() - inv);
            plugin.getEconomyManager().addBalance(player.getUniqueId(), inv);
            cd.getInvestments().remove(player.getUniqueId());
            MessageUtil.sendSuccess(player, "Withdrew your investment of " + MessageUtil.formatMoney(inv) + ".");
        }
    }

    /**
     * The cooldown is checked before the company lookup. lastWorkTime is set only after a paid
     * shift, so an attempt refused for lack of company funds does not start the cooldown.
     */
    private void handleWorkCommand(Player player, PlayerData pd) {
        if (!plugin.getCompanyManager().hasPermission(player.getUniqueId(), "company.work")) { MessageUtil.sendError(player, "No permission."); return; }
        // 30 minutes between work shifts
        long cooldown = 1800000L;
        if (System.currentTimeMillis() - pd.getLastWorkTime() < cooldown) {
            // The remaining time is in whole seconds, using integer division; for example a shift
            // 10 minutes ago leaves 1,200,000 ms, shown as "1200s remaining".
            MessageUtil.sendError(player, "Work cooldown: " + ((cooldown - (System.currentTimeMillis() - pd.getLastWorkTime())) / 1000) + "s remaining.");
            return;
        }
        CompanyData cd = plugin.getCompanyManager().getCompanyByPlayer(player.getUniqueId());
        if (cd == null) { MessageUtil.sendError(player, "Not in a company."); return; }
        // Math.random() is in [0,1), so the reward lies in [50,100); for example 0.3 gives 65.0.
        double reward = 50.0 + Math.random() * 50.0;
        // The company bank must hold the full reward, or the player is paid nothing.
        if (cd.getBankBalance() >= reward) {
            cd.setBankBalance(cd.getBankBalance() - reward);
            plugin.getEconomyManager().addBalance(player.getUniqueId(), reward);
            pd.setLastWorkTime(System.currentTimeMillis());
            MessageUtil.sendSuccess(player, "You worked and earned " + MessageUtil.formatMoney(reward) + "!");
            // The log line shows the reward rounded to two decimals with a rupee sign, while the
            // bank and the balance change by the unrounded value.
            plugin.getLogManager().logCompany("WORK: " + player.getName() + " earned ₹" + String.format("%.2f", reward) + " from " + cd.getName());
        } else {
            MessageUtil.sendError(player, "Company has insufficient funds to pay.");
        }
    }

    /**
     * The first argument gets the full subcommand list, without filtering by what has been typed.
     * The second argument gets fixed words or player names, depending on the subcommand. Later
     * positions get an empty list.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) {
            return Arrays.asList("create", "delete", "join", "leave", "invite", "kick", "info", "members", "description",
                    "sethq", "rename", "transferownership", "promote", "demote", "role", "bank", "salary", "invest",
                    "investment", "work", "warn", "reputation", "finance");
        }
        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("bank")) return Arrays.asList("deposit", "withdraw");
            if (args[0].equalsIgnoreCase("salary")) return Arrays.asList("set", "pay");
            if (args[0].equalsIgnoreCase("role")) return Arrays.asList("create", "delete", "permission");
            if (args[0].equalsIgnoreCase("investment")) return Arrays.asList("info", "withdraw");
            if (args[0].equalsIgnoreCase("finance")) return Arrays.asList("report");
            // These subcommands take a player as args[1]. Online names are matched by a
            // case-insensitive prefix, so "st" suggests "Steve". The player in "salary set" is
            // args[2] and gets no suggestions.
            if (Arrays.asList("invite", "kick", "promote", "demote", "warn", "transferownership").contains(args[0].toLowerCase())) {
                List<String> players = new ArrayList<>();
                for (Player p : Bukkit.getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(args[1].toLowerCase())) players.add(p.getName());
                return players;
            }
        }
        return new ArrayList<>();
    }
}
