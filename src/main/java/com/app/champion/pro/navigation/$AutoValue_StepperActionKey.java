/*
 * Has the same shape as the ActionKey holder but serves StepperActionKey: it keeps an optimization
 * type, a rewarded flag and optional params, and builds equality, hash and text from them. The
 * stored action is returned through getId, so equals compares this.action against the other key's
 * getId. A null action is rejected at construction and null params are allowed, which is why only
 * params gets null handling.
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;

import app.cleaner.OptimizationType;

abstract class $AutoValue_StepperActionKey extends StepperActionKey {

  private final OptimizationType action;

  private final boolean afterRewarded;

  private final Bundle params;

  $AutoValue_StepperActionKey(
      OptimizationType action,
      boolean afterRewarded,
      Bundle params) {
    // Failing fast here means the later action.equals and action.hashCode calls cannot throw.
    if (action == null) {
      throw new NullPointerException("Null action");
    }
    this.action = action;
    this.afterRewarded = afterRewarded;
    this.params = params;
  }

  @Override
  public Bundle getParams() {
    return params;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StepperActionKey) {
      StepperActionKey that = (StepperActionKey) o;
      // The action is matched through getId; for params, null matches only null, and otherwise the
      // Bundle's own equals decides.
      return (this.action.equals(that.getId()))
           && (this.afterRewarded == that.isAfterRewarded())
           && ((this.params == null) ? (that.getParams() == null) : this.params.equals(that.getParams()));
    }
    return false;
  }

  @Override
  public boolean isAfterRewarded() {
    return afterRewarded;
  }

  @Override
  public int hashCode() {
    // Fields are mixed in the order equals checks them. The values 1231 and 1237 stand for true
    // and false, as in Boolean.hashCode, and null params add 0.
    int h = 1;
    h *= 1000003;
    h ^= action.hashCode();
    h *= 1000003;
    h ^= afterRewarded ? 1231 : 1237;
    h *= 1000003;
    h ^= (params == null) ? 0 : params.hashCode();
    return h;
  }

  @Override
  public OptimizationType getId() {
    return action;
  }

  @Override
  public String toString() {
    return "StepperActionKey{"
        + "action=" + action + ", "
        + "afterRewarded=" + afterRewarded + ", "
        + "params=" + params
        + "}";
  }

}
