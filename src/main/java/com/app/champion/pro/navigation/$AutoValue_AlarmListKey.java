/*
 * Gives AlarmListKey value behavior with no fields: any AlarmListKey instance equals any other,
 * all hash to 1, and each prints as AlarmListKey{}.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_AlarmListKey extends AlarmListKey {

  $AutoValue_AlarmListKey() {
  }

  @Override
  public String toString() {
    return "AlarmListKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AlarmListKey) {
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
