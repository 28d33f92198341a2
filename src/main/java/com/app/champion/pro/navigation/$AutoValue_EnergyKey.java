/*
 * Gives EnergyKey value behavior with no fields: any EnergyKey instance equals any other, every
 * one hashes to 1, and each prints as EnergyKey{}.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_EnergyKey extends EnergyKey {

  $AutoValue_EnergyKey() {
  }

  @Override
  public String toString() {
    return "EnergyKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EnergyKey) {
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
