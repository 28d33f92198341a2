/*
 * Adds Parcelable support to AlarmClockKey. The Alarm is written with writeValue and read back
 * with readValue through CREATOR, then passed to the public constructor, so the null check runs
 * again on restore.
 */
package com.app.champion.pro.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import app.alarm.Alarm;

final class AutoValue_AlarmClockKey extends $AutoValue_AlarmClockKey {

  /**
   * This loader is what readValue uses to find the Alarm class while unparceling.
   */
  private static final ClassLoader classLoader = AutoValue_AlarmClockKey.class.getClassLoader();

  public static final Parcelable.Creator<AutoValue_AlarmClockKey> CREATOR =
      new Parcelable.Creator<AutoValue_AlarmClockKey>() {
        @Override
        public AutoValue_AlarmClockKey createFromParcel(Parcel in) {
          return new AutoValue_AlarmClockKey(in);
        }

        @Override
        public AutoValue_AlarmClockKey[] newArray(int size) {
          return new AutoValue_AlarmClockKey[size];
        }
      };

  public AutoValue_AlarmClockKey(
      Alarm alarmClock) {
    super(alarmClock);
  }

  private AutoValue_AlarmClockKey(Parcel in) {
    this(
       (Alarm) in.readValue(classLoader));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue stores the Alarm with a type tag, so Alarm must be a type Parcel.writeValue
    // accepts, such as a Parcelable or a Serializable.
    dest.writeValue(getAlarmClock());
  }

}
