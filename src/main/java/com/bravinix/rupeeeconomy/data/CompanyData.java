/*
 * Holds one company's mutable state: name, owner, member roles, bank balance, profile text,
 * reputation, announcements, investments and a two-step ownership-transfer flag, with Lombok
 * generating a getter and setter for each field.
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
public class CompanyData {
    private String name;
    private UUID ownerUUID;
    private Map<UUID, String> members; // UUID -> role (e.g. CEO)
    private double bankBalance;
    private String description;
    private String hq;
    private double reputation;
    /**
     * Epoch milliseconds read from System.currentTimeMillis() when the object is built.
     */
    private long foundedTime;
    private List<String> announcements;
    private Map<UUID, Double> investments;

    // Transfer Ownership State
    private boolean pendingTransferConfirmation;
    /**
     * Read together with pendingTransferConfirmation; the constructor clears both at once.
     */
    private UUID pendingTransferTarget;

    /**
     * The owner becomes the sole member, with role "CEO", so members starts with exactly one
     * entry; balance starts at 0.0 and reputation at 100.0.
     */
    public CompanyData(String name, UUID ownerUUID) {
        this.name = name;
        this.ownerUUID = ownerUUID;
        this.members = new HashMap<>();
        this.members.put(ownerUUID, "CEO");
        this.bankBalance = 0.0;
        this.description = "A new company.";
        this.hq = null;
        this.reputation = 100.0;
        this.foundedTime = System.currentTimeMillis();
        this.announcements = new ArrayList<>();
        this.investments = new HashMap<>();
        this.pendingTransferConfirmation = false;
        this.pendingTransferTarget = null;
    }
}
