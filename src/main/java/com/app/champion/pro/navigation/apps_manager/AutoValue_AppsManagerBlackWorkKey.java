/*
 * Parcelable key with no fields. writeToParcel writes nothing, and restoring from a Parcel only
 * runs the no-argument constructor.
 */
package com.app.champion.pro.navigation.apps_manager;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_AppsManagerBlackWorkKey extends $AutoValue_AppsManagerBlackWorkKey {
  /**
   * Android uses this CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
   * them.
   */
  public static final Parcelable.Creator<AutoValue_AppsManagerBlackWorkKey> CREATOR = new Parcelable.Creator<AutoValue_AppsManagerBlackWorkKey>() {
    @Override
    public AutoValue_AppsManagerBlackWorkKey createFromParcel(Parcel in) {
      return new AutoValue_AppsManagerBlackWorkKey(in);
    }

    @Override
    public AutoValue_AppsManagerBlackWorkKey[] newArray(int size) {
      return new AutoValue_AppsManagerBlackWorkKey[size];
    }
  };
  private static final ClassLoader classLoader = AutoValue_AppsManagerBlackWorkKey.class.getClassLoader();

  public AutoValue_AppsManagerBlackWorkKey() {
  }

  /**
   * This reads nothing to match the empty writeToParcel. Any field added later needs a matching
   * write there and a read here, in the same order.
   */
  private AutoValue_AppsManagerBlackWorkKey(Parcel in) {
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
