/*
 * Copies a fixed list of YAML data files into timestamped folders under a backups directory, and
 * can copy the newest set back over the live files. createBackup saves all data, copies each
 * listed file that exists, logs the result and then prunes the oldest folders. restoreLatestBackup
 * picks the folder with the latest modification time.
 */
package com.bravinix.rupeeeconomy.managers;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class BackupManager {

    private final RupeeEconomyCompanies plugin;
    private final File backupDir;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    /**
     * Only these names are backed up or restored, and any other file in the data folder is ignored
     * in both directions.
     */
    private final String[] dataFiles = {"players.yml", "companies.yml", "bank.yml", "tax.yml",
            "government.yml", "contracts.yml", "market.yml", "economy.yml"};

    public BackupManager(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
        this.backupDir = new File(plugin.getDataFolder(), "backups");
        if (!backupDir.exists()) backupDir.mkdirs();
    }

    public void createBackup() {
        plugin.saveAllData();
        // Folder names have one-second resolution.
        String timestamp = dateFormat.format(new Date());
        File backupFolder = new File(backupDir, timestamp);
        backupFolder.mkdirs();

        for (String fileName : dataFiles) {
            File source = new File(plugin.getDataFolder(), fileName);
            // A listed file that does not exist yet is skipped, so a backup folder can hold fewer
            // than eight files, or none.
            if (source.exists()) {
                File dest = new File(backupFolder, fileName);
                try {
                    // Two backups within the same second share a folder; the later one replaces the copies.
                    Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    // A failed copy is only logged, and the loop carries on with the remaining
                    // files; the backup is still reported as created.
                    plugin.getLogger().warning("Failed to backup " + fileName + ": " + e.getMessage());
                }
            }
        }

        plugin.getLogger().info("Backup created: " + timestamp);
        plugin.getLogManager().logAdmin("BACKUP CREATED: " + timestamp);
        cleanOldBackups();
    }

    private void cleanOldBackups() {
        File[] backups = backupDir.listFiles(File::isDirectory);
        if (backups == null || backups.length <= 48) return; // Keep the newest 48 backups

        Arrays.sort(backups, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        // With 50 backup folders, toDelete is 2, and after the ascending sort those are the two
        // with the oldest modification times.
        int toDelete = backups.length - 48;
        for (int i = 0; i < toDelete; i++) {
            deleteDirectory(backups[i]);
        }
    }

    /**
     * Deletes each direct entry and then the folder itself, which File.delete removes only once it
     * is empty.
     */
    private void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    /**
     * Returns false only when no backup folder exists. It returns true even if some copies failed,
     * and data files absent from the chosen backup are left as they are.
     */
    public boolean restoreLatestBackup() {
        File[] backups = backupDir.listFiles(File::isDirectory);
        if (backups == null || backups.length == 0) return false;

        // Sorting is descending by modification time, so index 0 is the most recently modified
        // folder, whatever its name.
        Arrays.sort(backups, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        File latestBackup = backups[0];

        for (String fileName : dataFiles) {
            File source = new File(latestBackup, fileName);
            if (source.exists()) {
                File dest = new File(plugin.getDataFolder(), fileName);
                try {
                    Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    plugin.getLogger().warning("Failed to restore " + fileName + ": " + e.getMessage());
                }
            }
        }

        plugin.getLogManager().logAdmin("BACKUP RESTORED: " + latestBackup.getName());
        return true;
    }

    public File getBackupDir() {
        return backupDir;
    }
}
