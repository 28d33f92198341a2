/*
 * Gives AppsManagerBlackWorkKey value behavior with no fields: any two instances are equal and
 * hash to 1, so a set holds at most one, printed as AppsManagerBlackWorkKey{}.
 */
package com.app.champion.pro.navigation.apps_manager;

abstract class $AutoValue_AppsManagerBlackWorkKey extends AppsManagerBlackWorkKey {

  $AutoValue_AppsManagerBlackWorkKey() {
  }

  @Override
  public String toString() {
    return "AppsManagerBlackWorkKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AppsManagerBlackWorkKey) {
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
