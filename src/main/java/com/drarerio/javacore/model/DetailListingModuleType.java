/*
 * Names the detail modules and gives each, through toString, the JSON key it is read under.
 */
package com.drarerio.javacore.model;

/**
 * The modules of a listing's detail; each is read from the detail JSON under its toString key.
 */
public enum DetailListingModuleType {
    SCHOOL("schools"),
    PROVIDER("provider");

    private final String key;

    DetailListingModuleType(String key) {
        this.key = key;
    }

    /**
     * Returns the key, e.g. "schools" for SCHOOL, while name() still returns "SCHOOL".
     */
    @Override
    public String toString() {
        return key;
    }
}
