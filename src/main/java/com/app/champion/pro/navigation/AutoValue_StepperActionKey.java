/*
 * Makes a key parcelable that holds an OptimizationType id, an afterRewarded flag and a Bundle of
 * params. The three are written as Parcel values, and CREATOR rebuilds the key from them.
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.cleaner.OptimizationType;

final class AutoValue_StepperActionKey extends $AutoValue_StepperActionKey {
    public static final Parcelable.Creator<AutoValue_StepperActionKey> CREATOR = new Parcelable.Creator<AutoValue_StepperActionKey>() {
        public AutoValue_StepperActionKey createFromParcel(Parcel in) {
            return new AutoValue_StepperActionKey(in);
        }
        public AutoValue_StepperActionKey[] newArray(int size) {
            return new AutoValue_StepperActionKey[size];
        }
    };
    private static final ClassLoader classLoader = AutoValue_StepperActionKey.class.getClassLoader();

    public AutoValue_StepperActionKey(
            OptimizationType id,
            boolean afterRewarded,
            Bundle params) {
        super(id, afterRewarded, params);
    }

    /**
     * Reads in write order: id, afterRewarded, then params. The Boolean slot must hold a non-null
     * value, or unboxing throws.
     */
    private AutoValue_StepperActionKey(Parcel in) {
        this(
                (OptimizationType) in.readValue(classLoader),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                (Bundle) in.readValue(classLoader));
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getId());
        // The boolean is boxed to Boolean here, which is the type the reading side unboxes.
        dest.writeValue(isAfterRewarded());
        dest.writeValue(getParams());
    }

    public int describeContents() {
        return 0;
    }
}
