/*
 * Constants for a quick connect agent, looked up by their exact, case-sensitive name.
 */
package com.drarerio.javacore.model;

/**
 * The kind of a quick connect agent; toString and fromString are inverses.
 */
public enum AgentType2 {
    AGENT,
    LENDER;

    public static AgentType2 fromString(String value) {
        for (AgentType2 type : values()) {
            // toString is the constant's name here, so "LENDER" gives LENDER, but "lender" or null
            // gives null.
            if (type.toString().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
