package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a key holding two ints, action and step.
 */
final class AutoValue_ResultKey extends $AutoValue_ResultKey {
    public static final Parcelable.Creator<AutoValue_ResultKey> CREATOR = new Parcelable.Creator<AutoValue_ResultKey>() {
        public AutoValue_ResultKey createFromParcel(Parcel in) {
            return new AutoValue_ResultKey(in);
        }
        public AutoValue_ResultKey[] newArray(int size) {
            return new AutoValue_ResultKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_ResultKey.class.getClassLoader();

    public AutoValue_ResultKey(
            int action,
            int step) {
        super(action, step);
    }

    /**
     * Reads action then step, the same order writeToParcel writes them. The casts expect both
     * slots to hold Integer values.
     */
    private AutoValue_ResultKey(Parcel in) {
        this(
                ((Integer) in.readValue(classLoader)).intValue(),
                ((Integer) in.readValue(classLoader)).intValue());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getAction());
        dest.writeValue(getStep());
    }

    public int describeContents() {
        return 0;
    }
}
