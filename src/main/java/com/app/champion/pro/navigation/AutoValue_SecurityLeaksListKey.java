/*
 * Makes a key holding a raw ArrayList of leaks parcelable. The list is written as one Parcel value
 * and read back as one value in CREATOR.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AutoValue_SecurityLeaksListKey extends $AutoValue_SecurityLeaksListKey {
    public static final Parcelable.Creator<AutoValue_SecurityLeaksListKey> CREATOR = new Parcelable.Creator<AutoValue_SecurityLeaksListKey>() {
        public AutoValue_SecurityLeaksListKey createFromParcel(Parcel in) {
            return new AutoValue_SecurityLeaksListKey(in);
        }
        public AutoValue_SecurityLeaksListKey[] newArray(int size) {
            return new AutoValue_SecurityLeaksListKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_SecurityLeaksListKey.class.getClassLoader();

    public AutoValue_SecurityLeaksListKey(ArrayList leaksList) {
        super(leaksList);
    }

    private AutoValue_SecurityLeaksListKey(Parcel in) {
        // Parcel.readValue returns a list value as an ArrayList, so the cast holds. The elements
        // are loaded with this class's class loader.
        this((ArrayList) in.readValue(classLoader));
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getLeaksList());
    }

    public int describeContents() {
        return 0;
    }
}
