/*
 * Gives OfferKey value behavior with no fields: any OfferKey instance equals any other, every one
 * hashes to 1, and each prints as OfferKey{}.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_OfferKey extends OfferKey {

  $AutoValue_OfferKey() {
  }

  @Override
  public String toString() {
    return "OfferKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OfferKey) {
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
