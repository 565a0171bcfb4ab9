/*
 * Runs a player item market whose listings live in an in-memory map keyed by generated id, loaded
 * from market.yml at startup and written back by saveData. createListing, cancelListing and
 * buyListing change only the map, so their effects reach the file at the next saveData call. A
 * sale moves money through the economy manager and sends the trade tax, read from the government
 * manager, into the government budget. Listings are never removed from the map; selling or
 * cancelling just marks them inactive.
 */
package com.bravinix.rupeeeconomy.managers;

import com.bravinix.rupeeeconomy.RupeeEconomyCompanies;
import com.bravinix.rupeeeconomy.data.MarketListing;
import com.bravinix.rupeeeconomy.util.TransactionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class MarketManager {

    private final RupeeEconomyCompanies plugin;
    private final Map<String, MarketListing> listings = new HashMap<>();
    private File marketFile;
    private FileConfiguration marketConfig;
    /**
     * Cap on how many active listings one seller may hold at a time, read once from the plugin
     * config with a default of 10.
     */
    private final int maxListings;

    public MarketManager(RupeeEconomyCompanies plugin) {
        this.plugin = plugin;
        this.maxListings = plugin.getConfig().getInt("max-market-listings", 10);
        loadData();
    }

    private void loadData() {
        marketFile = new File(plugin.getDataFolder(), "market.yml");
        if (!marketFile.exists()) plugin.saveResource("market.yml", false);
        marketConfig = YamlConfiguration.loadConfiguration(marketFile);

        if (marketConfig.contains("listings")) {
            for (String listingId : marketConfig.getConfigurationSection("listings").getKeys(false)) {
                String path = "listings." + listingId;
                try {
                    // A missing seller or a bad UUID throws here and lands in the catch below, so
                    // one bad entry is logged and the rest still load.
                    UUID seller = UUID.fromString(marketConfig.getString(path + ".seller"));
                    double price = marketConfig.getDouble(path + ".price");

                    ItemStack item = deserializeItem(marketConfig.getString(path + ".item"));
                    // A listing whose item cannot be decoded is skipped; its entry stays in the
                    // file, as saves only rewrite listings held in the map.
                    if (item == null) continue;

                    MarketListing listing = new MarketListing(listingId, seller, item, price);
                    // A missing time defaults to the moment of loading, and a missing active flag
                    // defaults to true.
                    listing.setListedTime(marketConfig.getLong(path + ".time", System.currentTimeMillis()));
                    listing.setActive(marketConfig.getBoolean(path + ".active", true));
                    listings.put(listingId, listing);
                } catch (Exception e) {
                    plugin.getLogger().warning("Failed to load market listing: " + listingId);
                }
            }
        }
    }

    public void saveData() {
        // Rewrites each listing in the map; entries that failed to load stay as they are.
        for (Map.Entry<String, MarketListing> e : listings.entrySet()) {
            MarketListing l = e.getValue();
            String path = "listings." + l.getId();
            // Items are stored as Base64 text of their Bukkit object serialization and read back
            // by deserializeItem.
            marketConfig.set(path + ".seller", l.getSellerUUID().toString());
            marketConfig.set(path + ".price", l.getPrice());
            marketConfig.set(path + ".item", serializeItem(l.getItem()));
            marketConfig.set(path + ".time", l.getListedTime());
            marketConfig.set(path + ".active", l.isActive());
        }
        try { marketConfig.save(marketFile); } catch (IOException ex) {
            plugin.getLogger().severe("Failed to save market.yml: " + ex.getMessage());
        }
    }

    public String createListing(UUID seller, ItemStack item, double price) {
        if (price <= 0) return null;

        // Only the seller's active listings count, so sold or cancelled ones free a slot. With the
        // default cap of 10, an eleventh active listing returns null.
        long playerListings = listings.values().stream()
                .filter(l -> l.getSellerUUID().equals(seller) && l.isActive())
                .count();
        if (playerListings >= maxListings) return null;

        String id = TransactionUtil.generateId();
        // The item is cloned so later changes to the caller's stack do not alter the listing.
        MarketListing listing = new MarketListing(id, seller, item.clone(), price);
        listings.put(id, listing);
        plugin.getLogManager().logEconomy("MARKET LIST: " + id + " seller=" + seller + " price=" + price);
        return id;
    }

    public boolean cancelListing(UUID seller, String listingId) {
        MarketListing listing = listings.get(listingId);
        // A sold or already cancelled listing cannot be cancelled, so its item is returned once.
        if (listing == null || !listing.isActive() || !listing.getSellerUUID().equals(seller)) return false;
        listing.setActive(false);
        plugin.getLogManager().logEconomy("MARKET CANCEL: " + listingId);
        return true;
    }

    /**
     * Returns false for a missing or inactive listing, for a seller buying their own listing, or
     * for a buyer who cannot cover the full price.
     */
    public boolean buyListing(UUID buyer, String listingId) {
        MarketListing listing = listings.get(listingId);
        if (listing == null || !listing.isActive()) return false;
        if (listing.getSellerUUID().equals(buyer)) return false;

        if (!plugin.getEconomyManager().hasBalance(buyer, listing.getPrice())) return false;

        // Tax comes out of the seller's share. With a price of 200 and a trade rate of 0.1, the
        // buyer pays 200, the seller gets 180 and 20 goes to the government budget.
        double taxRate = plugin.getGovernmentManager().getTaxRate("trade");
        double tax = listing.getPrice() * taxRate;
        double sellerGets = listing.getPrice() - tax;

        plugin.getEconomyManager().removeBalance(buyer, listing.getPrice());
        plugin.getEconomyManager().addBalance(listing.getSellerUUID(), sellerGets);
        plugin.getGovernmentManager().addBudget(tax);

        // Marking the listing inactive makes a second buy of the same id return false.
        listing.setActive(false);
        String txId = TransactionUtil.generateTxId();
        plugin.getLogManager().logTransaction(txId, "MARKET-BUYER:" + buyer, "MARKET-SELLER:" + listing.getSellerUUID(), listing.getPrice());
        return true;
    }

    public List<MarketListing> getActiveListings() {
        return listings.values().stream().filter(MarketListing::isActive).collect(Collectors.toList());
    }

    /**
     * Matches the keyword case-insensitively against the item's material name, so "dia" finds a
     * DIAMOND_SWORD listing.
     */
    public List<MarketListing> searchListings(String keyword) {
        return listings.values().stream()
                .filter(MarketListing::isActive)
                .filter(l -> l.getItem().getType().name().toLowerCase().contains(keyword.toLowerCase()))
                .collect(Collectors.toList());
    }

    /**
     * Returns the listing whether it is active or not, or null for an unknown id.
     */
    public MarketListing getListing(String id) { return listings.get(id); }

    private String serializeItem(ItemStack item) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BukkitObjectOutputStream os = new BukkitObjectOutputStream(out);
            os.writeObject(item);
            os.close();
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) { return null; }
    }

    /**
     * Returns null for missing data or on any decoding or class error, which loadData treats as a
     * listing to skip.
     */
    private ItemStack deserializeItem(String data) {
        if (data == null) return null;
        try {
            byte[] bytes = Base64.getDecoder().decode(data);
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            BukkitObjectInputStream bi = new BukkitObjectInputStream(in);
            ItemStack item = (ItemStack) bi.readObject();
            bi.close();
            return item;
        } catch (Exception e) { return null; }
    }
}
