/*
 * Gives MainKey value behavior with no fields: any MainKey instance equals any other, every one
 * hashes to 1, and each prints as MainKey{}.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_MainKey extends MainKey {

  $AutoValue_MainKey() {
  }

  @Override
  public String toString() {
    return "MainKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MainKey) {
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
