/*
 * Parcelable form of the value-less AlarmListKey: nothing is written, and unparceling just calls
 * the no-arg constructor. CREATOR is the field Android looks up to rebuild the key from a Parcel.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_AlarmListKey extends $AutoValue_AlarmListKey {

  private static final ClassLoader classLoader = AutoValue_AlarmListKey.class.getClassLoader();

  public static final Parcelable.Creator<AutoValue_AlarmListKey> CREATOR =
      new Parcelable.Creator<AutoValue_AlarmListKey>() {
        @Override
        public AutoValue_AlarmListKey createFromParcel(Parcel in) {
          return new AutoValue_AlarmListKey(in);
        }

        @Override
        public AutoValue_AlarmListKey[] newArray(int size) {
          return new AutoValue_AlarmListKey[size];
        }
      };

  public AutoValue_AlarmListKey() {
    super();
  }

  /**
   * The Parcel is ignored because writeToParcel wrote nothing; any added field must be written and
   * read on both sides together.
   */
  private AutoValue_AlarmListKey(Parcel in) {
    this();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes nothing, which matches the Parcel constructor reading nothing.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

}
