// Stand-in for the Bukkit API: the materials the menus show and a few items to trade.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
    AIR, STONE, COBBLESTONE, OAK_LOG, DIAMOND, IRON_INGOT, GOLD_INGOT, EMERALD, BREAD, GOLD_BLOCK,
    LIME_DYE, GREEN_DYE, ORANGE_DYE, RED_DYE, BARRIER, BOOKSHELF, WRITABLE_BOOK, BEACON, PAPER,
    PLAYER_HEAD, CHEST, GRAY_STAINED_GLASS_PANE;

    // XMaterial reads this map by reflection to find each material by name.
    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material m : values()) BY_NAME.put(m.name(), m);
    }

    public boolean isAir() { return this == AIR; }
}
