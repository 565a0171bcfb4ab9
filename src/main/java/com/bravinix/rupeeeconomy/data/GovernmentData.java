/*
 * Holds server-wide government state: president, officials, tax rates keyed by name, budget,
 * election votes, laws and a running tax total, all mutable through Lombok accessors.
 */
package com.bravinix.rupeeeconomy.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GovernmentData {
    private UUID presidentUUID;
    private Map<UUID, String> officials; // UUID -> Role
    private Map<String, Double> taxRates; // "income", "trade", "company", "property" -> rate (e.g., 0.05 for 5%)
    private double budget;
    private boolean electionActive;
    /**
     * Keyed by voter, so each voter holds one entry, and a second put replaces the earlier choice.
     */
    private Map<UUID, UUID> votes; // Voter -> Candidate
    private List<String> laws;
    private double collectedTax;

    /**
     * Starts with no president and these default fractional rates: 0.05 of an amount of 1000.0 is
     * 50.0.
     */
    public GovernmentData() {
        this.presidentUUID = null;
        this.officials = new HashMap<>();
        this.taxRates = new HashMap<>();
        this.taxRates.put("income", 0.05);
        this.taxRates.put("company", 0.08);
        this.taxRates.put("trade", 0.02);
        this.taxRates.put("property", 0.01);
        this.budget = 0.0;
        this.electionActive = false;
        this.votes = new HashMap<>();
        this.laws = new ArrayList<>();
        this.collectedTax = 0.0;
    }
}
