/*
 * Maps the "ty" string of a listing's agent to a constant, matching without regard to case, and
 * yields null when nothing matches.
 */
package com.drarerio.javacore.model;

/**
 * The kind of a listing's agent, from the detail JSON's "ty" value.
 */
public enum AgentType {
    LISTING_AGENT("listing"),
    BUYER_AGENT("buyer"),
    PROPERTY_MANAGER("manager");

    private final String value;

    AgentType(String value) {
        this.value = value;
    }

    /**
     * Null for an unknown value.
     */
    public static AgentType fromValue(String value) {
        for (AgentType type : values()) {
            // equalsIgnoreCase is false for null, so a null value falls through to null, while
            // "Listing" still gives LISTING_AGENT.
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
