package com.google.android.gms.internal.f;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Google Play services parcel helper that ij.java calls: writes a nullable
 * Parcelable as a presence flag (0 or 1) followed by its data.
 */
public class as {
    public static void a(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
