/*
 * Parcelable form of EnergyKey, which carries no values: writeToParcel writes nothing, and the
 * Parcel constructor reads nothing and delegates to the no-arg constructor.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_EnergyKey extends $AutoValue_EnergyKey {

  private static final ClassLoader classLoader = AutoValue_EnergyKey.class.getClassLoader();

  public static final Parcelable.Creator<AutoValue_EnergyKey> CREATOR =
      new Parcelable.Creator<AutoValue_EnergyKey>() {
        @Override
        public AutoValue_EnergyKey createFromParcel(Parcel in) {
          return new AutoValue_EnergyKey(in);
        }

        // Lets the framework allocate typed arrays of these keys.
        @Override
        public AutoValue_EnergyKey[] newArray(int size) {
          return new AutoValue_EnergyKey[size];
        }
      };

  public AutoValue_EnergyKey() {
    super();
  }

  /**
   * Ignores the Parcel; any field later added to the key must be read here in the order
   * writeToParcel writes it.
   */
  private AutoValue_EnergyKey(Parcel in) {
    this();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

}
