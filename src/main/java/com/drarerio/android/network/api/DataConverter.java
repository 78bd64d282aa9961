/*
 * Declares one untyped conversion, converts, from a piece of API data to a model object.
 */
package com.drarerio.android.network.api;

/**
 * Turns one piece of API data into the app's model of it.
 */
public interface DataConverter {
    Object converts(Object data);
}
