/*
 * Gives AppsManagerWhiteWorkKey value behavior with no fields: any two instances are equal and
 * hash to 1, so a set holds at most one, printed as AppsManagerWhiteWorkKey{}.
 */
package com.app.champion.pro.navigation.apps_manager;

abstract class $AutoValue_AppsManagerWhiteWorkKey extends AppsManagerWhiteWorkKey {

  $AutoValue_AppsManagerWhiteWorkKey() {
  }

  @Override
  public String toString() {
    return "AppsManagerWhiteWorkKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AppsManagerWhiteWorkKey) {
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
