/*
 * Greets each player on join with a chat message built from their stored economy record. It sends
 * either a first-time welcome or a welcome-back line that shows the wallet balance.
 */
package com.bravinix.rupeeeconomy.listeners;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.PlayerData;
import com.bravinix.rupeeeconomy.util.MessageUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final RupeeEconomyCompanies plugin;

    public PlayerJoinListener(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        PlayerData data = plugin.getEconomyManager().getPlayerData(event.getPlayer().getUniqueId());

        // A player counts as new only when nothing has been earned and the wallet exactly equals
        // the configured starting balance. With a start of 1000, a wallet of 1000 gets the first
        // message and 999.5 gets the second.
        if (data.getTotalEarned() == 0 && data.getBalance() == plugin.getEconomyManager().getStartingBalance()) {
            MessageUtil.sendSuccess(event.getPlayer(),
                    "Welcome! You start with " + MessageUtil.formatMoney(data.getBalance()) + ". Use /menu to open the Economy Menu!");
        } else {
            MessageUtil.send(event.getPlayer(),
                    MessageUtil.prefix() + "Welcome back! Wallet: &a" + MessageUtil.formatMoney(data.getBalance()));
        }
    }
}
