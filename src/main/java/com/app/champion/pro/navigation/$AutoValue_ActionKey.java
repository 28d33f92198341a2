/*
 * Holds the three values of an ActionKey and gives it value semantics: equality, hashing and the
 * text form are all built from the action, the afterRewarded flag and the optional params Bundle.
 * The constructor rejects a null action but accepts null params, so the methods below guard only
 * params with a null check.
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;

import app.cleaner.OptimizationType;

abstract class $AutoValue_ActionKey extends ActionKey {

  private final OptimizationType action;

  private final boolean afterRewarded;

  private final Bundle params;

  $AutoValue_ActionKey(
      OptimizationType action,
      boolean afterRewarded,
      Bundle params) {
    // Failing fast on a null action lets equals, hashCode and toString call action methods without
    // further checks.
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
    if (o instanceof ActionKey) {
      ActionKey that = (ActionKey) o;
      // Reads the other key through its getters, not its fields, so any ActionKey implementation
      // can compare equal; null params on this side match only null params on the other.
      return (this.action.equals(that.getAction()))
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
    // Each field is folded in by a multiply by 1000003 and then an xor, in the same order equals
    // checks them. The flag maps to 1231 or 1237, as Boolean.hashCode does, and null params
    // contribute 0.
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
  public OptimizationType getAction() {
    return action;
  }

  @Override
  public String toString() {
    return "ActionKey{"
        + "action=" + action + ", "
        + "afterRewarded=" + afterRewarded + ", "
        + "params=" + params
        + "}";
  }

}
