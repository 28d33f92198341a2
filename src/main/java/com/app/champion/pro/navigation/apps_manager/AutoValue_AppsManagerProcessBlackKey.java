/*
 * Makes the app-list and action key parcelable. writeToParcel writes the list and then the action
 * with writeValue, and the Parcel constructor reads them back in that order and passes them to the
 * constructor that checks them.
 */
package com.app.champion.pro.navigation.apps_manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.champion.pro.fragments.apps_manager.AppsManagerWorkBlack;

import java.util.List;

final class AutoValue_AppsManagerProcessBlackKey extends $AutoValue_AppsManagerProcessBlackKey {
  public static final Parcelable.Creator<AutoValue_AppsManagerProcessBlackKey> CREATOR = new Parcelable.Creator<AutoValue_AppsManagerProcessBlackKey>() {
    @Override
    public AutoValue_AppsManagerProcessBlackKey createFromParcel(Parcel in) {
      return new AutoValue_AppsManagerProcessBlackKey(in);
    }

    @Override
    public AutoValue_AppsManagerProcessBlackKey[] newArray(int size) {
      return new AutoValue_AppsManagerProcessBlackKey[size];
    }
  };
  private static final ClassLoader classLoader = AutoValue_AppsManagerProcessBlackKey.class.getClassLoader();

  public AutoValue_AppsManagerProcessBlackKey(
      List allApps,
      AppsManagerWorkBlack.AppAction action) {
    super(allApps, action);
  }

  private AutoValue_AppsManagerProcessBlackKey(Parcel in) {
    // Reads must follow the write order, list first; swapping either side would cast each value to
    // the wrong type. The restored values then pass through the superclass null checks.
    this((List) in.readValue(classLoader), (AppsManagerWorkBlack.AppAction) in.readValue(classLoader));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(getAllApps());
    dest.writeValue(getAction());
  }
}
