/*
 * Makes a key with no fields parcelable. CREATOR rebuilds it through the private parcel
 * constructor, which reads nothing because writeToParcel writes nothing.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_SecurityCheckKey extends $AutoValue_SecurityCheckKey {
    public static final Parcelable.Creator<AutoValue_SecurityCheckKey> CREATOR = new Parcelable.Creator<AutoValue_SecurityCheckKey>() {
        public AutoValue_SecurityCheckKey createFromParcel(Parcel in) {
            return new AutoValue_SecurityCheckKey(in);
        }
        public AutoValue_SecurityCheckKey[] newArray(int size) {
            return new AutoValue_SecurityCheckKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_SecurityCheckKey.class.getClassLoader();

    public AutoValue_SecurityCheckKey() {
    }

    /**
     * Must stay in step with writeToParcel: any field written there has to be read here in the
     * same order.
     */
    private AutoValue_SecurityCheckKey(Parcel in) {}

    public void writeToParcel(Parcel dest, int flags) {}

    public int describeContents() {
        return 0;
    }
}
