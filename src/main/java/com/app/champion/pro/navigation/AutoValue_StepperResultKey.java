package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a key holding action, size, doneSize and type.
 */
final class AutoValue_StepperResultKey extends $AutoValue_StepperResultKey {
    public static final Parcelable.Creator<AutoValue_StepperResultKey> CREATOR = new Parcelable.Creator<AutoValue_StepperResultKey>() {
        public AutoValue_StepperResultKey createFromParcel(Parcel in) {
            return new AutoValue_StepperResultKey(in);
        }
        public AutoValue_StepperResultKey[] newArray(int size) {
            return new AutoValue_StepperResultKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_StepperResultKey.class.getClassLoader();

    public AutoValue_StepperResultKey(
            int action,
            int size,
            int doneSize,
            String type) {
        super(action, size, doneSize, type);
    }

    /**
     * Reads in write order: action, size, doneSize, then type. The three int slots must hold
     * Integer values, while type may be null.
     */
    private AutoValue_StepperResultKey(Parcel in) {
        this(
                ((Integer) in.readValue(classLoader)).intValue(),
                ((Integer) in.readValue(classLoader)).intValue(),
                ((Integer) in.readValue(classLoader)).intValue(),
                (String) in.readValue(classLoader));
    }

    /**
     * Changing the order of these writes without changing the constructor above would assign
     * values to the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getAction());
        dest.writeValue(getSize());
        dest.writeValue(Integer.valueOf(getDoneSize()));
        dest.writeValue(getType());
    }

    public int describeContents() {
        return 0;
    }
}
