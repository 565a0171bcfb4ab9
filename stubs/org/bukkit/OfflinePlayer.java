// Stand-in for the Bukkit API: a player known by name and UUID, online or not.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {
    private final String name;
    private final UUID uuid;

    public OfflinePlayer(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public boolean hasPlayedBefore() { return Bukkit.getServer().hasJoined(uuid); }
    public boolean isOnline() { return Bukkit.getPlayer(uuid) != null; }
}
