/*
 * Holds one contract: its creator, its task text, the reward, who it is assigned to and whether it
 * was completed or cancelled; Lombok adds the accessors.
 */
package com.bravinix.rupeeeconomy.data;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ContractData {
    private String id;
    private UUID creatorUUID;
    private String description;
    private double reward;
    private UUID assignedTo;
    private boolean completed;
    private boolean cancelled;
    private long createdTime;

    /**
     * Starts unassigned, with both status flags false and createdTime set to the current epoch
     * milliseconds.
     */
    public ContractData(String id, UUID creatorUUID, String description, double reward) {
        this.id = id;
        this.creatorUUID = creatorUUID;
        this.description = description;
        this.reward = reward;
        this.assignedTo = null;
        this.completed = false;
        this.cancelled = false;
        this.createdTime = System.currentTimeMillis();
    }
}
