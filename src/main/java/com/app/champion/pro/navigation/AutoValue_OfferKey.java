/*
 * Gives a key with no fields a Parcelable form. Nothing is written or read, so a parceled instance
 * comes back through CREATOR as a new empty instance.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_OfferKey extends $AutoValue_OfferKey {
    public static final Parcelable.Creator<AutoValue_OfferKey> CREATOR = new Parcelable.Creator<AutoValue_OfferKey>() {
        public AutoValue_OfferKey createFromParcel(Parcel in) {
            return new AutoValue_OfferKey(in);
        }
        public AutoValue_OfferKey[] newArray(int size) {
            return new AutoValue_OfferKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_OfferKey.class.getClassLoader();

    public AutoValue_OfferKey() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing.
     */
    private AutoValue_OfferKey(Parcel in) {}

    public void writeToParcel(Parcel dest, int flags) {}

    public int describeContents() {
        return 0;
    }
}
