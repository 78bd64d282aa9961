/*
 * Gets each search result with the exact params object it was run for, or the exception that ended
 * it. SharedDataManager calls both on the main thread.
 */
package com.drarerio.core.data;

import com.drarerio.javacore.api.params.ApiParams;
import com.drarerio.javacore.model.CoregProduct;

/**
 * Hears the answers of the requests that SharedDataManager runs.
 */
public interface SharedDataListener {
    void onResponse(ApiParams apiParams, CoregProduct coregProduct);

    void onError(Exception exception);
}
