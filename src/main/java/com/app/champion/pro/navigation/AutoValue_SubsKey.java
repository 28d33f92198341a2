/*
 * Gives a key that has no fields a Parcelable form. Nothing goes into the parcel, and CREATOR
 * returns a new instance without reading.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_SubsKey extends $AutoValue_SubsKey {
    public static final Parcelable.Creator<AutoValue_SubsKey> CREATOR = new Parcelable.Creator<AutoValue_SubsKey>() {
        public AutoValue_SubsKey createFromParcel(Parcel in) {
            return new AutoValue_SubsKey(in);
        }
        public AutoValue_SubsKey[] newArray(int size) {
            return new AutoValue_SubsKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_SubsKey.class.getClassLoader();

    public AutoValue_SubsKey() {
    }

    /**
     * Reads nothing, which keeps it consistent with the empty writeToParcel.
     */
    private AutoValue_SubsKey(Parcel in) {}

    public void writeToParcel(Parcel dest, int flags) {}

    public int describeContents() {
        return 0;
    }
}
