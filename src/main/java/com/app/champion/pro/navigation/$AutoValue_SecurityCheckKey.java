/*
 * Gives SecurityCheckKey value behavior with no fields: any SecurityCheckKey instance equals any
 * other, every one hashes to 1, and each prints as SecurityCheckKey{}.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_SecurityCheckKey extends SecurityCheckKey {

  $AutoValue_SecurityCheckKey() {
  }

  @Override
  public String toString() {
    return "SecurityCheckKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SecurityCheckKey) {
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
