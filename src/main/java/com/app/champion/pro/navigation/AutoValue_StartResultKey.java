/*
 * Makes a key without fields parcelable: writeToParcel stores nothing, the parcel constructor
 * reads nothing, and CREATOR hands back a fresh instance each time.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_StartResultKey extends $AutoValue_StartResultKey {
    public static final Parcelable.Creator<AutoValue_StartResultKey> CREATOR = new Parcelable.Creator<AutoValue_StartResultKey>() {
        public AutoValue_StartResultKey createFromParcel(Parcel in) {
            return new AutoValue_StartResultKey(in);
        }
        public AutoValue_StartResultKey[] newArray(int size) {
            return new AutoValue_StartResultKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_StartResultKey.class.getClassLoader();

    public AutoValue_StartResultKey() {
    }

    /**
     * Mirrors writeToParcel; since neither method touches the parcel, its read position is left
     * unchanged.
     */
    private AutoValue_StartResultKey(Parcel in) {}

    public void writeToParcel(Parcel dest, int flags) {}

    public int describeContents() {
        return 0;
    }
}
