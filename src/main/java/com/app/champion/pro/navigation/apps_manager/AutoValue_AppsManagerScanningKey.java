/*
 * Parcelable key with no fields. Parceling writes nothing, and restoring only calls the
 * no-argument constructor.
 */
package com.app.champion.pro.navigation.apps_manager;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_AppsManagerScanningKey extends $AutoValue_AppsManagerScanningKey {
  /**
   * Android calls this CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
   * them.
   */
  public static final Parcelable.Creator<AutoValue_AppsManagerScanningKey> CREATOR = new Parcelable.Creator<AutoValue_AppsManagerScanningKey>() {
    @Override
    public AutoValue_AppsManagerScanningKey createFromParcel(Parcel in) {
      return new AutoValue_AppsManagerScanningKey(in);
    }

    @Override
    public AutoValue_AppsManagerScanningKey[] newArray(int size) {
      return new AutoValue_AppsManagerScanningKey[size];
    }
  };
  private static final ClassLoader classLoader = AutoValue_AppsManagerScanningKey.class.getClassLoader();

  public AutoValue_AppsManagerScanningKey() {
  }

  /**
   * Nothing is read, which mirrors the empty writeToParcel. A new field needs a matching write and
   * read here, in the same order.
   */
  private AutoValue_AppsManagerScanningKey(Parcel in) {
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
