/*
 * Holds the ArrayList behind a SecurityLeaksListKey and compares keys by list content, so two keys
 * whose lists hold equal elements in the same order are equal. The list is stored as passed and
 * not copied, so later changes made through the caller's reference alter this key's equality and
 * hash.
 */
package com.app.champion.pro.navigation;

import java.util.ArrayList;

abstract class $AutoValue_SecurityLeaksListKey extends SecurityLeaksListKey {

  private final ArrayList securityLeaks;

  $AutoValue_SecurityLeaksListKey(
      ArrayList securityLeaks) {
    // An empty list is accepted; only null is rejected.
    if (securityLeaks == null) {
      throw new NullPointerException("Null securityLeaks");
    }
    this.securityLeaks = securityLeaks;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SecurityLeaksListKey) {
      SecurityLeaksListKey that = (SecurityLeaksListKey) o;
      return (this.securityLeaks.equals(that.getLeaksList()));
    }
    return false;
  }

  @Override
  public ArrayList getLeaksList() {
    return securityLeaks;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= securityLeaks.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SecurityLeaksListKey{"
        + "securityLeaks=" + securityLeaks
        + "}";
  }

}
