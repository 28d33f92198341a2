/*
 * Makes ActionKey Parcelable. writeToParcel writes the action, the flag and the params in that
 * order, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 * Reordering either side breaks the restoring of saved keys.
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.cleaner.OptimizationType;

final class AutoValue_ActionKey extends $AutoValue_ActionKey {

  /**
   * This class's own loader is handed to readValue so that app classes stored in the parcel can be
   * resolved.
   */
  private static final ClassLoader classLoader = AutoValue_ActionKey.class.getClassLoader();

  public static final Parcelable.Creator<AutoValue_ActionKey> CREATOR =
      new Parcelable.Creator<AutoValue_ActionKey>() {
        @Override
        public AutoValue_ActionKey createFromParcel(Parcel in) {
          return new AutoValue_ActionKey(in);
        }

        @Override
        public AutoValue_ActionKey[] newArray(int size) {
          return new AutoValue_ActionKey[size];
        }
      };

  public AutoValue_ActionKey(
      OptimizationType action,
      boolean afterRewarded,
      Bundle params) {
    super(action, afterRewarded, params);
  }

  private AutoValue_ActionKey(Parcel in) {
    // Each readValue returns an Object, so the casts restore the types; the flag was written as a
    // boxed Boolean and is unboxed by its cast.
    this(
       (OptimizationType) in.readValue(classLoader),
       (boolean) in.readValue(classLoader),
       (Bundle) in.readValue(classLoader));
  }

  @Override
  public int describeContents() {
    // Returning 0 declares that the contents hold no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(getAction());
    dest.writeValue(isAfterRewarded());
    dest.writeValue(getParams());
  }

}
