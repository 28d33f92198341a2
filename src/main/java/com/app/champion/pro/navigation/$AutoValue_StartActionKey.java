/*
 * Gives StartActionKey value behavior with no fields: any StartActionKey instance equals any
 * other, every one hashes to 1, and each prints as StartActionKey{}.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_StartActionKey extends StartActionKey {

  $AutoValue_StartActionKey() {
  }

  @Override
  public String toString() {
    return "StartActionKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StartActionKey) {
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
