/*
 * Holds one item offered for sale: listing id, seller, the Bukkit ItemStack, its price, when it
 * was listed and whether it is still active.
 */
package com.bravinix.rupeeeconomy.data;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class MarketListing {
    private String id;
    private UUID sellerUUID;
    private ItemStack item;
    private double price;
    private long listedTime;
    private boolean active;

    /**
     * New listings start active, with listedTime at the current epoch milliseconds and the given
     * ItemStack reference stored as passed.
     */
    public MarketListing(String id, UUID sellerUUID, ItemStack item, double price) {
        this.id = id;
        this.sellerUUID = sellerUUID;
        this.item = item;
        this.price = price;
        this.listedTime = System.currentTimeMillis();
        this.active = true;
    }
}
