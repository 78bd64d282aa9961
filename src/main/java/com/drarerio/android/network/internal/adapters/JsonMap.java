package com.drarerio.android.network.internal.adapters;

import java.util.HashMap;

/**
 * A request body of named values, sent as a JSON object.
 */
public class JsonMap extends HashMap<String, Object> {
}
