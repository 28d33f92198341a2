/*
 * Makes a key with no fields parcelable. Both parcel methods are empty, so writing records nothing
 * and CREATOR returns a new empty instance.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_StartActionKey extends $AutoValue_StartActionKey {
    public static final Parcelable.Creator<AutoValue_StartActionKey> CREATOR = new Parcelable.Creator<AutoValue_StartActionKey>() {
        public AutoValue_StartActionKey createFromParcel(Parcel in) {
            return new AutoValue_StartActionKey(in);
        }
        public AutoValue_StartActionKey[] newArray(int size) {
            return new AutoValue_StartActionKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_StartActionKey.class.getClassLoader();

    public AutoValue_StartActionKey() {
    }

    /**
     * Reads nothing to match writeToParcel; a field added later must be written and read in the
     * same order.
     */
    private AutoValue_StartActionKey(Parcel in) {}

    public void writeToParcel(Parcel dest, int flags) {}

    public int describeContents() {
        return 0;
    }
}
