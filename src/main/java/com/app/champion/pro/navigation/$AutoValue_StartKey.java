/*
 * Gives StartKey value behavior with no fields: any StartKey instance equals any other, every one
 * hashes to 1, and each prints as StartKey{}.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_StartKey extends StartKey {

  $AutoValue_StartKey() {
  }

  @Override
  public String toString() {
    return "StartKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StartKey) {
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
