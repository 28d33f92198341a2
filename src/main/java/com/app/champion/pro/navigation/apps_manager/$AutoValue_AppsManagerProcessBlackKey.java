/*
 * Immutable pair of an app list and an AppsManagerWorkBlack.AppAction. equals, hashCode and
 * toString are all derived from both parts, and the parcelable subclass builds its instances
 * through this constructor.
 */
package com.app.champion.pro.navigation.apps_manager;

import com.app.champion.pro.fragments.apps_manager.AppsManagerWorkBlack;

import java.util.List;

abstract class $AutoValue_AppsManagerProcessBlackKey extends AppsManagerProcessBlackKey {

  private final List allApps;
  private final AppsManagerWorkBlack.AppAction action;

  $AutoValue_AppsManagerProcessBlackKey(
      List allApps,
      AppsManagerWorkBlack.AppAction action) {
    // Both parts are required, and a null one fails here with a NullPointerException that names
    // it. Because of this check, later methods dereference both parts without checking.
    if (allApps == null) {
      throw new NullPointerException("Null allApps");
    }
    // The list reference is kept as given, so changing that list afterwards changes what equals
    // and hashCode report.
    this.allApps = allApps;
    if (action == null) {
      throw new NullPointerException("Null action");
    }
    this.action = action;
  }

  @Override
  public List getAllApps() {
    return allApps;
  }

  @Override
  public AppsManagerWorkBlack.AppAction getAction() {
    return action;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AppsManagerProcessBlackKey) {
      AppsManagerProcessBlackKey that = (AppsManagerProcessBlackKey) o;
      // Lists compare element by element in order, so the same apps listed in a different order
      // make unequal keys.
      return (allApps.equals(that.getAllApps()))
           && (action.equals(that.getAction()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each part is folded in by multiplying by 1000003 and then XORing in its hash.
    int h = 1;
    h *= 1000003;
    h ^= allApps.hashCode();
    h *= 1000003;
    h ^= action.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "AppsManagerProcessBlackKey{"
        + "allApps=" + allApps + ", "
        + "action=" + action
        + "}";
  }

}
