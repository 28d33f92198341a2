package com.app.champion.pro.navigation;

abstract class $AutoValue_SecurityLeakDetailsKey extends SecurityLeakDetailsKey {


  // The leak details are never stored, so construction always fails.
  $AutoValue_SecurityLeakDetailsKey(
      ImageModels.Callback securityLeakDetails) {
    throw new NullPointerException("Null securityLeakDetails");
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SecurityLeakDetailsKey) {
      SecurityLeakDetailsKey that = (SecurityLeakDetailsKey) o;
      that.getLeak();
      throw null;
    }
    return false;
  }

  @Override
  public int hashCode() {
    throw null;
  }

  @Override
  public ImageModels.Callback getLeak() {
    return null;
  }

  /**
   * Prints a fixed null field, since no leak value is ever kept here.
   */
  @Override
  public String toString() {
    return "SecurityLeakDetailsKey{"
        + "securityLeakDetails=" + (Object) null
        + "}";
  }

}
