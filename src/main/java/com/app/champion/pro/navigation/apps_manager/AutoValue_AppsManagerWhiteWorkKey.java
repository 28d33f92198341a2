/*
 * Parcelable key with no fields. writeToParcel writes nothing, and restoring only runs the
 * no-argument constructor.
 */
package com.app.champion.pro.navigation.apps_manager;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_AppsManagerWhiteWorkKey extends $AutoValue_AppsManagerWhiteWorkKey {
  /**
   * Android calls this CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
   * them.
   */
  public static final Parcelable.Creator<AutoValue_AppsManagerWhiteWorkKey> CREATOR = new Parcelable.Creator<AutoValue_AppsManagerWhiteWorkKey>() {
    @Override
    public AutoValue_AppsManagerWhiteWorkKey createFromParcel(Parcel in) {
      return new AutoValue_AppsManagerWhiteWorkKey(in);
    }

    @Override
    public AutoValue_AppsManagerWhiteWorkKey[] newArray(int size) {
      return new AutoValue_AppsManagerWhiteWorkKey[size];
    }
  };
  private static final ClassLoader classLoader = AutoValue_AppsManagerWhiteWorkKey.class.getClassLoader();

  public AutoValue_AppsManagerWhiteWorkKey() {
  }

  /**
   * Nothing is read, which mirrors the empty writeToParcel. Any field added later needs a matching
   * write there and a read here, in the same order.
   */
  private AutoValue_AppsManagerWhiteWorkKey(Parcel in) {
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
