/*
 * Holds the four values of a StepperResultKey: action, step, maxStep and the pushOrWidget string.
 * Equality requires all four to match, and the hash mixes them in that order. The ints are stored
 * unchecked, so step is not held within maxStep, while a null pushOrWidget is refused.
 */
package com.app.champion.pro.navigation;

abstract class $AutoValue_StepperResultKey extends StepperResultKey {

  private final int action;

  private final int step;

  private final int maxStep;

  private final String pushOrWidget;

  $AutoValue_StepperResultKey(
      int action,
      int step,
      int maxStep,
      String pushOrWidget) {
    this.action = action;
    this.step = step;
    this.maxStep = maxStep;
    // The check runs after the int assignments, but throwing here aborts construction, so no
    // partly built key is returned.
    if (pushOrWidget == null) {
      throw new NullPointerException("Null pushOrWidget");
    }
    this.pushOrWidget = pushOrWidget;
  }

  @Override
  public int getStep() {
    return step;
  }

  @Override
  public String getPushOrWidget() {
    return pushOrWidget;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StepperResultKey) {
      StepperResultKey that = (StepperResultKey) o;
      // pushOrWidget is compared with String.equals, so the match is case sensitive and an empty
      // string is a distinct, valid value.
      return (this.action == that.getAction())
           && (this.step == that.getStep())
           && (this.maxStep == that.getMaxStep())
           && (this.pushOrWidget.equals(that.getPushOrWidget()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: action 1 gives 1000003 ^ 1 = 1000002. That is multiplied by 1000003 and xored with
    // step, then the same is done for maxStep and for pushOrWidget.hashCode(); every multiply
    // wraps on int overflow.
    int h = 1;
    h *= 1000003;
    h ^= action;
    h *= 1000003;
    h ^= step;
    h *= 1000003;
    h ^= maxStep;
    h *= 1000003;
    h ^= pushOrWidget.hashCode();
    return h;
  }

  @Override
  public int getAction() {
    return action;
  }

  @Override
  public int getMaxStep() {
    return maxStep;
  }

  @Override
  public String toString() {
    return "StepperResultKey{"
        + "action=" + action + ", "
        + "step=" + step + ", "
        + "maxStep=" + maxStep + ", "
        + "pushOrWidget=" + pushOrWidget
        + "}";
  }

}
