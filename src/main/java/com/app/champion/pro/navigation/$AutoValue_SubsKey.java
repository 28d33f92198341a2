/*
 * Gives SubsKey value behavior with no fields: any SubsKey instance equals any other, every one
 * hashes to 1, and each prints as SubsKey{}.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_SubsKey extends SubsKey {

  $AutoValue_SubsKey() {
  }

  @Override
  public String toString() {
    return "SubsKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SubsKey) {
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
