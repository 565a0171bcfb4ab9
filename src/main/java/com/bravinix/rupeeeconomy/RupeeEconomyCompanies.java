/*
 * Bukkit plugin entry point that builds the economy at startup and saves it at shutdown. onEnable
 * writes the default config, sets the currency symbol, constructs the managers, loads roles.yml,
 * binds each command to its handler, registers two listeners and schedules four repeating tasks.
 * Commands, listeners and tasks all hold this plugin instance and reach the managers through its
 * getters. onDisable and a periodic async task both persist data through saveAllData. reloadPlugin
 * rebuilds most managers from the reread config but keeps the log, backup and GUI managers and
 * leaves the scheduled tasks as they are.
 */
package com.bravinix.rupeeeconomy;

import com.bravinix.rupeeeconomy.commands.BalanceCommand;
import com.bravinix.rupeeeconomy.commands.BaltopCommand;
import com.bravinix.rupeeeconomy.commands.BankAdminCommand;
import com.bravinix.rupeeeconomy.commands.BankCommand;
import com.bravinix.rupeeeconomy.commands.CompanyAdminCommand;
import com.bravinix.rupeeeconomy.commands.CompanyCommand;
import com.bravinix.rupeeeconomy.commands.ContractCommand;
import com.bravinix.rupeeeconomy.commands.EcoCommand;
import com.bravinix.rupeeeconomy.commands.EconomyCommand;
import com.bravinix.rupeeeconomy.commands.GovCommand;
import com.bravinix.rupeeeconomy.commands.MarketCommand;
import com.bravinix.rupeeeconomy.commands.MenuCommand;
import com.bravinix.rupeeeconomy.commands.MoneyCommand;
import com.bravinix.rupeeeconomy.commands.PayCommand;
import com.bravinix.rupeeeconomy.commands.RupeeCommand;
import com.bravinix.rupeeeconomy.commands.SalaryCommand;
import com.bravinix.rupeeeconomy.commands.TaxCommand;
import com.bravinix.rupeeeconomy.inventory.gui.GUIListener;
import com.bravinix.rupeeeconomy.inventory.gui.GUIManager;
import com.bravinix.rupeeeconomy.listeners.PlayerJoinListener;
import com.bravinix.rupeeeconomy.managers.BackupManager;
import com.bravinix.rupeeeconomy.managers.BankManager;
import com.bravinix.rupeeeconomy.managers.CompanyManager;
import com.bravinix.rupeeeconomy.managers.ContractManager;
import com.bravinix.rupeeeconomy.managers.EconomyManager;
import com.bravinix.rupeeeconomy.managers.GovernmentManager;
import com.bravinix.rupeeeconomy.managers.LogManager;
import com.bravinix.rupeeeconomy.managers.MarketManager;
import com.bravinix.rupeeeconomy.managers.SalaryManager;
import com.bravinix.rupeeeconomy.managers.TaxManager;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import java.io.File;

import lombok.Getter;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class RupeeEconomyCompanies extends JavaPlugin {

    @Getter private EconomyManager economyManager;
    @Getter private BankManager bankManager;
    @Getter private CompanyManager companyManager;
    @Getter private TaxManager taxManager;
    @Getter private GovernmentManager governmentManager;
    @Getter private SalaryManager salaryManager;
    @Getter private MarketManager marketManager;
    @Getter private ContractManager contractManager;
    @Getter private BackupManager backupManager;
    @Getter private LogManager logManager;
    @Getter private GUIManager guiManager;

    /**
     * Parsed contents of roles.yml in the data folder, set by loadRolesConfig and exposed through
     * getRolesConfig.
     */
    private FileConfiguration rolesConfig;

    /**
     * Scheduler task ids, -1 until startTasks stores the id returned for each repeating task.
     */
    private int autoSaveTaskId = -1;
    private int backupTaskId = -1;
    private int salaryTaskId = -1;
    private int interestTaskId = -1;

    @Override
    public void onEnable() {
        // saveDefaultConfig copies the bundled config.yml only when none exists, so getConfig
        // reads the server's edited file; the symbol literal is used only when the key is missing.
        saveDefaultConfig();
        MessageUtil.setSymbol(getConfig().getString("currency-symbol", "\u20B9"));

        // Initialize managers
        logManager = new LogManager(this);
        // Managers are built in this fixed order, each given this plugin; logManager comes first
        // so it exists for the logAdmin call at the end of onEnable.
        economyManager = new EconomyManager(this);
        governmentManager = new GovernmentManager(this);
        bankManager = new BankManager(this);
        companyManager = new CompanyManager(this);
        taxManager = new TaxManager(this);
        salaryManager = new SalaryManager(this);
        marketManager = new MarketManager(this);
        contractManager = new ContractManager(this);
        backupManager = new BackupManager(this);
        guiManager = new GUIManager();

        // Load roles config
        loadRolesConfig();

        // Register commands
        registerCommands();

        // Register listeners
        registerListeners();

        // Start tasks
        startTasks();

        getLogger().info("RupeeEconomyCompanies enabled by Orvan Studio!");
        logManager.logAdmin("PLUGIN ENABLED");
    }

    @Override
    public void onDisable() {
        // Save all data
        saveAllData();

        getLogger().info("RupeeEconomyCompanies disabled. All data saved.");
        logManager.logAdmin("PLUGIN DISABLED");
    }

    /**
     * Saves the economy, company, tax, government, market and contract managers; the null checks
     * let it run even if onEnable stopped before they were created. Bank, salary, backup, log and
     * GUI managers are not saved here. Also runs on the async auto-save timer.
     */
    public void saveAllData() {
        if (economyManager != null) economyManager.saveData();
        if (companyManager != null) companyManager.saveData();
        if (taxManager != null) taxManager.saveData();
        if (governmentManager != null) governmentManager.saveData();
        if (marketManager != null) marketManager.saveData();
        if (contractManager != null) contractManager.saveData();
    }

    /**
     * Reload the config and re-create the data managers.
     */
    public void reloadPlugin() {
        // reloadConfig rereads config.yml from disk, so the symbol and roles reflect edits made
        // while the server runs.
        reloadConfig();
        MessageUtil.setSymbol(getConfig().getString("currency-symbol", "\u20B9"));
        loadRolesConfig();

        // Re-load managers
        economyManager = new EconomyManager(this);
        governmentManager = new GovernmentManager(this);
        bankManager = new BankManager(this);
        companyManager = new CompanyManager(this);
        taxManager = new TaxManager(this);
        salaryManager = new SalaryManager(this);
        marketManager = new MarketManager(this);
        contractManager = new ContractManager(this);
    }

    private void loadRolesConfig() {
        // roles.yml is copied from the jar only when absent (false means an existing file is never
        // overwritten), then parsed.
        File rolesFile = new File(getDataFolder(), "roles.yml");
        if (!rolesFile.exists()) {
            saveResource("roles.yml", false);
        }
        rolesConfig = YamlConfiguration.loadConfiguration(rolesFile);
    }

    public FileConfiguration getRolesConfig() { return rolesConfig; }

    private void registerCommands() {
        // Economy commands
        BalanceCommand balCmd = new BalanceCommand(this);
        // getCommand returns null for a name not declared in plugin.yml, so every name here must
        // be declared there. Each command object serves as both executor and tab completer.
        getCommand("balance").setExecutor(balCmd);
        getCommand("balance").setTabCompleter(balCmd);

        PayCommand payCmd = new PayCommand(this);
        getCommand("pay").setExecutor(payCmd);
        getCommand("pay").setTabCompleter(payCmd);

        BaltopCommand baltopCmd = new BaltopCommand(this);
        getCommand("baltop").setExecutor(baltopCmd);
        getCommand("baltop").setTabCompleter(baltopCmd);

        MoneyCommand moneyCmd = new MoneyCommand(this);
        getCommand("money").setExecutor(moneyCmd);
        getCommand("money").setTabCompleter(moneyCmd);

        // Bank commands
        BankCommand bankCmd = new BankCommand(this);
        getCommand("bank").setExecutor(bankCmd);
        getCommand("bank").setTabCompleter(bankCmd);

        // Company commands
        CompanyCommand companyCmd = new CompanyCommand(this);
        getCommand("company").setExecutor(companyCmd);
        getCommand("company").setTabCompleter(companyCmd);

        // Salary commands
        SalaryCommand salaryCmd = new SalaryCommand(this);
        getCommand("salary").setExecutor(salaryCmd);
        getCommand("salary").setTabCompleter(salaryCmd);

        // Market commands
        MarketCommand marketCmd = new MarketCommand(this);
        getCommand("market").setExecutor(marketCmd);
        getCommand("market").setTabCompleter(marketCmd);

        // Contract commands
        ContractCommand contractCmd = new ContractCommand(this);
        getCommand("contract").setExecutor(contractCmd);
        getCommand("contract").setTabCompleter(contractCmd);

        // Tax commands
        TaxCommand taxCmd = new TaxCommand(this);
        getCommand("tax").setExecutor(taxCmd);
        getCommand("tax").setTabCompleter(taxCmd);

        // Government commands
        GovCommand govCmd = new GovCommand(this);
        getCommand("gov").setExecutor(govCmd);
        getCommand("gov").setTabCompleter(govCmd);

        // Menu command
        MenuCommand menuCmd = new MenuCommand(this);
        getCommand("menu").setExecutor(menuCmd);
        getCommand("menu").setTabCompleter(menuCmd);

        // Admin commands
        EcoCommand ecoCmd = new EcoCommand(this);
        getCommand("eco").setExecutor(ecoCmd);
        getCommand("eco").setTabCompleter(ecoCmd);

        RupeeCommand rupeeCmd = new RupeeCommand(this);
        getCommand("rupee").setExecutor(rupeeCmd);
        getCommand("rupee").setTabCompleter(rupeeCmd);

        EconomyCommand economyCmd = new EconomyCommand(this);
        getCommand("economy").setExecutor(economyCmd);
        getCommand("economy").setTabCompleter(economyCmd);

        CompanyAdminCommand compAdminCmd = new CompanyAdminCommand(this);
        getCommand("companyadmin").setExecutor(compAdminCmd);
        getCommand("companyadmin").setTabCompleter(compAdminCmd);

        BankAdminCommand bankAdminCmd = new BankAdminCommand(this);
        getCommand("bankadmin").setExecutor(bankAdminCmd);
        getCommand("bankadmin").setTabCompleter(bankAdminCmd);
    }

    private void registerListeners() {
        // The GUI listener gets the shared GUIManager; the join listener gets the plugin so it can
        // reach the managers.
        getServer().getPluginManager().registerEvents(new GUIListener(guiManager), this);
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
    }

    private void startTasks() {
        // Auto-save every 300 seconds (6000 ticks)
        long autoSaveTicks = 300L * 20L;
        // Auto-save runs asynchronously, off the main server thread.
        autoSaveTaskId = getServer().getScheduler().runTaskTimerAsynchronously(this,
            this::saveAllData, autoSaveTicks, autoSaveTicks).getTaskId();

        // Backup task
        long backupIntervalMinutes = getConfig().getLong("backup-interval-minutes", 30);
        // At 20 ticks per second, the default 30 minutes gives 30 × 60 × 20 = 36000 ticks between
        // backups, which also run asynchronously.
        long backupTicks = backupIntervalMinutes * 60L * 20L;
        backupTaskId = getServer().getScheduler().runTaskTimerAsynchronously(this,
            () -> backupManager.createBackup(), backupTicks, backupTicks).getTaskId();

        // Salary task
        long salaryIntervalMinutes = getConfig().getLong("salary-interval-minutes", 60);
        // Default 60 minutes gives 72000 ticks; salaries are paid on the main server thread.
        long salaryTicks = salaryIntervalMinutes * 60L * 20L;
        salaryTaskId = getServer().getScheduler().runTaskTimer(this,
            () -> salaryManager.payAllSalaries(), salaryTicks, salaryTicks).getTaskId();

        // Interest task
        long interestIntervalHours = getConfig().getLong("interest-interval-hours", 24);
        // Default 24 hours gives 24 × 3600 × 20 = 1728000 ticks; interest is applied on the main
        // server thread.
        long interestTicks = interestIntervalHours * 3600L * 20L;
        interestTaskId = getServer().getScheduler().runTaskTimer(this,
            () -> bankManager.applyInterestToAll(), interestTicks, interestTicks).getTaskId();
    }
}
