/*
 * Makes a key holding one Leak parcelable by storing the leak as a single Parcel value and
 * rebuilding the key from that value in CREATOR.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import leaks.Leak;

final class AutoValue_SecurityLeakDetailsKey extends $AutoValue_SecurityLeakDetailsKey {
    public static final Parcelable.Creator<AutoValue_SecurityLeakDetailsKey> CREATOR = new Parcelable.Creator<AutoValue_SecurityLeakDetailsKey>() {
        public AutoValue_SecurityLeakDetailsKey createFromParcel(Parcel in) {
            return new AutoValue_SecurityLeakDetailsKey(in);
        }
        public AutoValue_SecurityLeakDetailsKey[] newArray(int size) {
            return new AutoValue_SecurityLeakDetailsKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_SecurityLeakDetailsKey.class.getClassLoader();

    public AutoValue_SecurityLeakDetailsKey(Leak leak) {
        super(leak);
    }

    private AutoValue_SecurityLeakDetailsKey(Parcel in) {
        // Reads the one value that writeToParcel stores. The class's own class loader lets Parcel
        // resolve the Leak class, and the cast fails unless the slot holds a Leak or null.
        this((Leak) in.readValue(classLoader));
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getLeak());
    }

    public int describeContents() {
        return 0;
    }
}
