/*
 * Wraps one Leak for a SecurityLeakDetailsKey and exposes it through getLeak, while the field and
 * the toString label use the name securityLeakDetails. Two keys are equal only when their Leak
 * objects are equal, and the hash depends on Leak.hashCode alone.
 */
package com.app.champion.pro.navigation;

import leaks.Leak;

abstract class $AutoValue_SecurityLeakDetailsKey extends SecurityLeakDetailsKey {

  private final Leak securityLeakDetails;

  $AutoValue_SecurityLeakDetailsKey(
      Leak securityLeakDetails) {
    // This null check is the only guard; the later methods assume the leak is present.
    if (securityLeakDetails == null) {
      throw new NullPointerException("Null securityLeakDetails");
    }
    this.securityLeakDetails = securityLeakDetails;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SecurityLeakDetailsKey) {
      SecurityLeakDetailsKey that = (SecurityLeakDetailsKey) o;
      // Reads the other key through getLeak, not its field, so any SecurityLeakDetailsKey
      // implementation can compare equal.
      return (this.securityLeakDetails.equals(that.getLeak()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= securityLeakDetails.hashCode();
    return h;
  }

  @Override
  public Leak getLeak() {
    return securityLeakDetails;
  }

  @Override
  public String toString() {
    return "SecurityLeakDetailsKey{"
        + "securityLeakDetails=" + securityLeakDetails
        + "}";
  }

}
