/*
 * Navigation key for editing one alarm: createFragment hands the stored Alarm to a new
 * AlarmEditFragment under "extra_alarm".
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;

import app.alarm.Alarm;
import com.app.champion.pro.fragments.AlarmEditFragment;

public abstract class AlarmClockKey extends BaseKey {

    /**
     * A null alarm makes construction throw NullPointerException.
     */
    public static AlarmClockKey create(Alarm alarmClock) {
        return new AutoValue_AlarmClockKey(alarmClock);
    }

    public abstract Alarm getAlarmClock();

    @Override
    protected BaseFragment createFragment() {
            AlarmEditFragment fragment = new AlarmEditFragment();
            Bundle args = new Bundle();
        // putSerializable only accepts a Serializable, so Alarm must implement it for this line to
        // compile.
        args.putSerializable("extra_alarm", getAlarmClock());
            fragment.setArguments(args);
            return fragment;
    }
}
