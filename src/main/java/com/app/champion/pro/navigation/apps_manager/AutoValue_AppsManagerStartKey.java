/*
 * Parcelable key with no fields. Parceling writes nothing, and restoring from a Parcel just calls
 * the no-argument constructor.
 */
package com.app.champion.pro.navigation.apps_manager;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_AppsManagerStartKey extends $AutoValue_AppsManagerStartKey {

  /**
   * Android uses this CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
   * them.
   */
  public static final Parcelable.Creator<AutoValue_AppsManagerStartKey> CREATOR = new Parcelable.Creator<AutoValue_AppsManagerStartKey>() {
    @Override
    public AutoValue_AppsManagerStartKey createFromParcel(Parcel in) {
      return new AutoValue_AppsManagerStartKey(in);
    }

    @Override
    public AutoValue_AppsManagerStartKey[] newArray(int size) {
      return new AutoValue_AppsManagerStartKey[size];
    }
  };
  private static final ClassLoader classLoader = AutoValue_AppsManagerStartKey.class.getClassLoader();

  public AutoValue_AppsManagerStartKey() {
  }

  /**
   * This reads nothing to match the empty writeToParcel. Adding a field requires a matching write
   * and read in the same order.
   */
  private AutoValue_AppsManagerStartKey(Parcel in) {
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
