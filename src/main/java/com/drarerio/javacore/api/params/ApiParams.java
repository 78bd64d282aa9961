package com.drarerio.javacore.api.params;

import android.os.Parcelable;

/**
 * The params of an API request, handed on with its answer.
 */
public interface ApiParams extends Parcelable {
}
