/*
 * Holds a ResultKey built from two ints, action and step. Equality compares both, and the hash
 * mixes them in the same order. Neither field is checked, so any int, including zero or a
 * negative, is accepted.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_ResultKey extends ResultKey {

  private final int action;

  private final int step;

  $AutoValue_ResultKey(
      int action,
      int step) {
    this.action = action;
    this.step = step;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ResultKey) {
      ResultKey that = (ResultKey) o;
      return (this.action == that.getAction())
           && (this.step == that.getStep());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: action 2 and step 3 give 1000003 ^ 2 = 1000001. That is multiplied by 1000003, with
    // int overflow wrapping silently, and then xored with 3.
    int h = 1;
    h *= 1000003;
    h ^= action;
    h *= 1000003;
    h ^= step;
    return h;
  }

  @Override
  public int getAction() {
    return action;
  }

  @Override
  public int getStep() {
    return step;
  }

  @Override
  public String toString() {
    return "ResultKey{"
        + "action=" + action + ", "
        + "step=" + step
        + "}";
  }

}
