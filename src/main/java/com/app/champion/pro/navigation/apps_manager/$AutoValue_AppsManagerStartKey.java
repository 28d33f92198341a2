/*
 * Gives AppsManagerStartKey value behavior with no fields: any two instances are equal and hash to
 * 1, so a set holds at most one, printed as AppsManagerStartKey{}.
 */
package com.app.champion.pro.navigation.apps_manager;

abstract class $AutoValue_AppsManagerStartKey extends AppsManagerStartKey {

  $AutoValue_AppsManagerStartKey() {
  }

  @Override
  public String toString() {
    return "AppsManagerStartKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AppsManagerStartKey) {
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
