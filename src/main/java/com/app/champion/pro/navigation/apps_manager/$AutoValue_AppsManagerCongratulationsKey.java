/*
 * Value type that holds one deleted flag, with equals, hashCode and toString based only on that
 * flag.
 */
package com.app.champion.pro.navigation.apps_manager;

abstract class $AutoValue_AppsManagerCongratulationsKey extends AppsManagerCongratulationsKey {

  private final boolean deleted;

  $AutoValue_AppsManagerCongratulationsKey(
      boolean deleted) {
    this.deleted = deleted;
  }

  @Override
  public boolean isDeleted() {
    return deleted;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AppsManagerCongratulationsKey is compared through isDeleted, so keys of different
    // subclasses with the same flag are equal.
    if (o instanceof AppsManagerCongratulationsKey) {
      AppsManagerCongratulationsKey that = (AppsManagerCongratulationsKey) o;
      return (this.deleted == that.isDeleted());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // 1231 and 1237 are the Boolean.hashCode values, so true hashes to 1000003 ^ 1231 = 1001100
    // and false to 1001110.
    h ^= deleted ? 1231 : 1237;
    return h;
  }

  @Override
  public String toString() {
    return "AppsManagerCongratulationsKey{"
        + "deleted=" + deleted
        + "}";
  }
}
