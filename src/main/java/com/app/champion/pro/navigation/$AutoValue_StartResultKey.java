/*
 * Gives StartResultKey value behavior with no fields: any StartResultKey instance equals any
 * other, every one hashes to 1, and each prints as StartResultKey{}.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_StartResultKey extends StartResultKey {

  $AutoValue_StartResultKey() {
  }

  @Override
  public String toString() {
    return "StartResultKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StartResultKey) {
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
