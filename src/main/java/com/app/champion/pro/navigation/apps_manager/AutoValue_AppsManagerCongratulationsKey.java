/*
 * Makes the deleted-flag key parcelable. writeToParcel stores the flag as a boxed Boolean, and the
 * Parcel constructor reads it back from the same position and passes it to the value constructor.
 */
package com.app.champion.pro.navigation.apps_manager;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_AppsManagerCongratulationsKey extends $AutoValue_AppsManagerCongratulationsKey {
  public static final Parcelable.Creator<AutoValue_AppsManagerCongratulationsKey> CREATOR = new Parcelable.Creator<AutoValue_AppsManagerCongratulationsKey>() {
    @Override
    public AutoValue_AppsManagerCongratulationsKey createFromParcel(Parcel in) {
      return new AutoValue_AppsManagerCongratulationsKey(in);
    }

    @Override
    public AutoValue_AppsManagerCongratulationsKey[] newArray(int size) {
      return new AutoValue_AppsManagerCongratulationsKey[size];
    }
  };
  private static final ClassLoader classLoader = AutoValue_AppsManagerCongratulationsKey.class.getClassLoader();

  public AutoValue_AppsManagerCongratulationsKey(
      boolean deleted) {
    super(deleted);
  }

  private AutoValue_AppsManagerCongratulationsKey(Parcel in) {
    // readValue returns the Boolean written by writeToParcel, which unboxes into the boolean
    // parameter. This single read must stay in step with the single write.
    this((Boolean) in.readValue(classLoader));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(isDeleted());
  }
}
