/*
 * Stores the single Alarm behind an AlarmClockKey; two keys are equal, and hash alike, exactly
 * when their alarms are equal by Alarm.equals.
 */
package com.app.champion.pro.navigation;

import app.alarm.Alarm;

abstract class $AutoValue_AlarmClockKey extends AlarmClockKey {

  private final Alarm alarmClock;

  $AutoValue_AlarmClockKey(
      Alarm alarmClock) {
    // Rejecting null here is what lets equals, hashCode and toString use alarmClock without
    // checks.
    if (alarmClock == null) {
      throw new NullPointerException("Null alarmClock");
    }
    this.alarmClock = alarmClock;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AlarmClockKey) {
      AlarmClockKey that = (AlarmClockKey) o;
      return (this.alarmClock.equals(that.getAlarmClock()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starting from 1 and multiplying by 1000003 before the xor keeps this hash in the same scheme
    // as the multi-field keys.
    int h = 1;
    h *= 1000003;
    h ^= alarmClock.hashCode();
    return h;
  }

  @Override
  public Alarm getAlarmClock() {
    return alarmClock;
  }

  @Override
  public String toString() {
    return "AlarmClockKey{"
        + "alarmClock=" + alarmClock
        + "}";
  }

}
