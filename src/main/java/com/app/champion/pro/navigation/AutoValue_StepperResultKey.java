package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a key holding action, step, maxStep and pushOrWidget.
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
            int step,
            int maxStep,
            String pushOrWidget) {
        super(action, step, maxStep, pushOrWidget);
    }

    /**
     * Reads in write order: action, step, maxStep, then pushOrWidget. The three int slots must
     * hold Integer values, and a null pushOrWidget makes the super constructor throw.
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
        dest.writeValue(getStep());
        dest.writeValue(getMaxStep());
        dest.writeValue(getPushOrWidget());
    }

    public int describeContents() {
        return 0;
    }
}
