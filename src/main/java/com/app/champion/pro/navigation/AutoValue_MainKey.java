/*
 * Parcelable form of MainKey, a key with no values; restoring just builds a fresh instance through
 * the no-arg constructor.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_MainKey extends $AutoValue_MainKey {

  private static final ClassLoader classLoader = AutoValue_MainKey.class.getClassLoader();

  /**
   * Parcel finds the creator through a public static field named CREATOR, so this field must keep
   * that name.
   */
  public static final Parcelable.Creator<AutoValue_MainKey> CREATOR =
      new Parcelable.Creator<AutoValue_MainKey>() {
        @Override
        public AutoValue_MainKey createFromParcel(Parcel in) {
          return new AutoValue_MainKey(in);
        }

        @Override
        public AutoValue_MainKey[] newArray(int size) {
          return new AutoValue_MainKey[size];
        }
      };

  public AutoValue_MainKey() {
    super();
  }

  private AutoValue_MainKey(Parcel in) {
    this();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes nothing, so the Parcel constructor must read nothing, which keeps any enclosing parcel
   * in step.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

}
