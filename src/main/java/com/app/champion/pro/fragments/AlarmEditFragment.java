/*
 * Shows and edits one alarm passed in the fragment arguments, then adds, saves or deletes it.
 * onCreateView reads the Alarm and hands that one object to three click listeners. The time label
 * opens a picker, whose confirm handler sets a new trigger time on the object and writes it to
 * AlarmStore at once. OK adds a new alarm, or schedules and updates a stored one, then saves it to
 * AlarmRepository. Delete clears a stored alarm from the notification, the repository and the
 * store. OK and Delete both close the screen through the activity's back press.
 */
package com.app.champion.pro.fragments;

import app.analytics.TerraSdk;

import app.prefs.AlarmStore;

import app.features.TimePickerDialog;

import app.push.random.PushNotifications;

import app.alarm.Alarm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import handlers.BackPressHandler;

import com.app.champion.pro.R;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;

import java.util.Calendar;

import repository.AlarmRepository;

public class AlarmEditFragment extends BaseFragment implements BackPressHandler {

    TextView titleText;
    TextView timeText;

    AppCompatButton okButton;
    AppCompatButton deleteButton;

    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, true, false);
    }

    @Override public String getScreenTitle() {
        return "some title";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_edit_fragment, container, false);

        titleText = view.findViewById(R.id.alarm_title);
        timeText = view.findViewById(R.id.alarm_time);
        okButton = view.findViewById(R.id.btn_ok_string);
        deleteButton = view.findViewById(R.id.btn_delete);

        titleText.setText(getLocalizedString("alarm_string"));
        deleteButton.setText(getLocalizedString("alarm_delete"));
        okButton.setText(getLocalizedString("stepper_ok"));

        // The arguments must hold a serialized Alarm under "extra_alarm". All three listeners
        // capture this one object, so a time picked in the dialog is already on it when OK or
        // Delete runs later.
        Alarm alarmData = ((Alarm)getArguments().getSerializable("extra_alarm"));
        timeText.setText(alarmData.getFormattedTime());

        okButton.setOnClickListener(v -> onOkClick(alarmData, v));
        deleteButton.setOnClickListener(v -> onDeleteClick(alarmData, v));
        timeText.setOnClickListener(v -> onTimeClick(alarmData, v));

        return view;
    }

    private void onTimeClick(Alarm alarmData, View view) {
        showTimePicker(alarmData);
    }

    private void onDeleteClick(Alarm alarmData, View view) {
        // A time above 0 marks an alarm that is already stored. An unsaved alarm is not
        // touched, and the screen just closes.
        if (alarmData.time > 0) {
            // Only a stored alarm gets this cleanup: its shown notification is dismissed, then it
            // is cancelled in the repository and removed from the store.
            PushNotifications.dismissAlarmNotification(getActivity());
            // Was scheduled here, which armed the deleted alarm again; it is cancelled.
            AlarmRepository.INSTANCE.cancelAlarm(alarmData);
            AlarmStore.removeAlarm(getActivity(), alarmData);
        }
        getActivity().onBackPressed();
    }

    private void onOkClick(Alarm alarmData, View v) {
        // An alarm not yet stored is new: it is added, stamped with the current time when no time
        // was picked. (It was taken as new only while its time was 0, so a new alarm whose time
        // was picked went the update path and was never added.) Otherwise the existing alarm is
        // scheduled, marked completed and updated. In both cases it is then saved to the
        // repository.
        if (AlarmStore.findAlarmById(getActivity(), alarmData.id) == null) {
            if (alarmData.time == 0) alarmData.time = System.currentTimeMillis();
            AlarmStore.addAlarmJson(getActivity(), alarmData.toJson());
        } else {
            TerraSdk.getInstance().getAlarmEventSource().schedule("ACTION_ALARM_CLOCK", alarmData.time);
            alarmData.completed = true;
            AlarmStore.updateAlarm(getActivity(), alarmData);
        }
        AlarmRepository.INSTANCE.save(alarmData);
        getActivity().onBackPressed();
    }

    private void showTimePicker(Alarm alarm) {
        // The picker opens on the alarm's current hour and minute. The first listener applies the
        // choice and the second only closes the dialog, ignoring its dialog and button arguments.
        TimePickerDialog timePicker = new TimePickerDialog(getMainActivity());
        timePicker.build("", alarm.getHour(), alarm.getMinute(), (dialog, which) -> {

            applyPickedTime(timePicker, alarm, dialog, which);
        }, (dialog, which) -> {// CANCEL

            dismissDialog(timePicker, dialog, which);
        });
        timePicker.show();
    }

    private static void dismissDialog(TimePickerDialog timePicker,
                                      DialogInterface dialog,
                                      int which) {
        timePicker.dismiss();
    }

    private void applyPickedTime(TimePickerDialog timePicker,
                               Alarm alarm,
                               DialogInterface dialog,
                               int which) {
        // Builds the next time the picked hour and minute occur. The date fields are taken from
        // today, the hour and minute from the picker, and seconds and millis are set to zero so
        // the trigger falls exactly on the minute. For example, picking 07:30 at 09:00 gives
        // today's 07:30, which is in the past, so one day is added and the alarm fires tomorrow at
        // 07:30.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        cal.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
        cal.set(Calendar.MINUTE, timePicker.getMinute());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The comparison is strict against the current instant. Picking the current minute, such
        // as 09:00 at 09:00:15, gives 09:00:00, which is already past, so it also moves to the
        // next day.
        if(cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DATE, 1);
        }

        alarm.setTriggerTime(cal.getTimeInMillis());

        // The store is written as soon as the time is confirmed, before OK is pressed. The label
        // is then refreshed from the alarm and the dialog is closed.
        AlarmStore.updateAlarm(getActivity(), alarm);
        timeText.setText(alarm.getFormattedTime());
        timePicker.dismiss();
    }
}
