/*
 * Writes a boolean as one byte and reads it back; a read must come at the same parcel position as
 * its write, and any non-zero byte reads as true.
 */
package com.drarerio.javacore.util;

import android.os.Parcel;

/**
 * A boolean in a Parcel, as one byte: 1 for true, 0 for false.
 */
public final class ParcelBooleanUtil {

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeByte((byte) (value ? 1 : 0));
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readByte() != 0;
    }

    private ParcelBooleanUtil() {
    }
}
