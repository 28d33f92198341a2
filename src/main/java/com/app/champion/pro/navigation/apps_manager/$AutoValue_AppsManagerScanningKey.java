/*
 * Gives AppsManagerScanningKey value behavior with no fields: any two instances are equal and hash
 * to 1, so a set holds at most one, printed as AppsManagerScanningKey{}.
 */
package com.app.champion.pro.navigation.apps_manager;

abstract class $AutoValue_AppsManagerScanningKey extends AppsManagerScanningKey {

  $AutoValue_AppsManagerScanningKey() {
  }

  @Override
  public String toString() {
    return "AppsManagerScanningKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AppsManagerScanningKey) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    return h;
  }

}
