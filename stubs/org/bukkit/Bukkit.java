// Stand-in for the Bukkit API: the static entry point, handing every call to the stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server s) { server = s; }
    public static Server getServer() { return server; }
    public static String getVersion() { return "stand-in (MC: 1.21)"; }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static Player getPlayer(UUID uuid) { return server.getPlayer(uuid); }
    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
    public static OfflinePlayer getOfflinePlayer(UUID uuid) { return server.getOfflinePlayer(uuid); }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static void broadcastMessage(String message) {
        for (Player p : server.getOnlinePlayers()) p.sendMessage(message);
        server.getConsole().sendMessage(message);
    }

    /**
     * The holder argument is ignored here, unlike Bukkit, whose inventory keeps it and returns it
     * from getHolder.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(size, title);
    }
}
