/*
 * Gives a key with no fields a Parcelable form whose write and read steps are both empty, so
 * CREATOR just returns a new instance.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_StartKey extends $AutoValue_StartKey {
    public static final Parcelable.Creator<AutoValue_StartKey> CREATOR = new Parcelable.Creator<AutoValue_StartKey>() {
        public AutoValue_StartKey createFromParcel(Parcel in) {
            return new AutoValue_StartKey(in);
        }
        public AutoValue_StartKey[] newArray(int size) {
            return new AutoValue_StartKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_StartKey.class.getClassLoader();

    public AutoValue_StartKey() {
    }

    private AutoValue_StartKey(Parcel in) {}

    /**
     * Nothing is written because the key carries no state to restore.
     */
    public void writeToParcel(Parcel dest, int flags) {}

    public int describeContents() {
        return 0;
    }
}
