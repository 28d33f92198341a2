/*
 * Shows the stored alarms in a vertical list and lets the user add, open, or switch them on and
 * off. The list is read from AlarmStore when the view is created. It is read again whenever a
 * local "alarm_stop" or "alarm_update_list" broadcast arrives, or when refreshAlarms is called,
 * and the inner adapter then replaces its whole list. Adding an alarm first checks the
 * notification permission, then either opens the editor with a blank Alarm or shows a dialog that
 * leads to the app settings. Toggling a row saves the change to AlarmStore and, when switching on,
 * schedules the alarm through AlarmRepository.
 */
package com.app.champion.pro.fragments;

import app.analytics.TerraSdk;

import app.features.DialogHelper;

import app.prefs.AlarmStore;

import app.push.random.PushNotifications;

import app.alarm.Alarm;

import handlers.BackPressHandler;

import repository.AlarmRepository;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.champion.pro.R;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;
import com.cynerix.flexiblewidgets.FlexibleSwitch;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AlarmFragment extends BaseFragment implements BackPressHandler {

    AppCompatImageView backButton;

    AppCompatButton addButton;

    RecyclerView alarmList;

    AlarmAdapter adapter; // Keep adapter as a field for notifyDataSetChanged
    /**
     * Set in onCreateView and kept so that onDestroyView can unregister the same receiver
     * instance.
     */
    private BroadcastReceiver updateReceiver;

    /**
     * Only checks POST_NOTIFICATIONS and does not raise the system permission prompt itself. With
     * the permission granted, a new Alarm with default values goes straight to the editor.
     * Otherwise the dialog's Allow button opens the settings page, while Skip and dismissal do
     * nothing, so no alarm is created.
     */
    void requestNotificationPermission() {
        if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
            Alarm alarm = new Alarm();
            getMainActivity().openAlarmEditor(alarm);
        } else {
            // Permission is not granted. Show the explanation dialog.
            DialogHelper.showDialog(
                    getMainActivity(),
                    getLocalizedString("to_use_the_alarm"),
                    getLocalizedString("alarm_dialog_allow"),
                    this::openAppSettings, // Click for "Allow"
                    getLocalizedString("alarm_dialog_skip"),
                    AlarmFragment::onSkipClicked, // Click for "Skip"
                    AlarmFragment::onDismissClicked // Dialog dismissed
            );
        }

    }

    /**
     * Opens the app's settings page for manual permission granting.
     */
    private void openAppSettings() {
        getMainActivity().openPermissionSettings();
    }

    /**
     * Handles the click on the "Skip" button.
     */
    private static void onSkipClicked() {
    }

    /**
     * Handles the dismissal of the dialog.
     */
    private static void onDismissClicked() {
    }


    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, true, false);
    }

    /**
     * The add button goes through the permission check rather than opening the editor directly.
     */
    private void onAddClicked(View view) {
        requestNotificationPermission();
    }

    private void onBackClicked(View view) {
        getMainActivity().navigateBack();
    }

    @Override
    public String getScreenTitle() {
        return "some title";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.alarm_fragment, container, false);

        alarmList = layout.findViewById(R.id.recycler_alarms);
        addButton = layout.findViewById(R.id.addAlarmButton);
        backButton = layout.findViewById(R.id.back_button);
        TextView backToStart = layout.findViewById(R.id.back_at_start);
        TextView titlePlan = layout.findViewById(R.id.title_plan);

        backToStart.setText(getLocalizedString("back_to_home"));
        titlePlan.setText(getLocalizedString("alarm_string"));

        addButton.setOnClickListener(this::onAddClicked);
        backButton.setOnClickListener(this::onBackClicked);

        // The adapter keeps the list instance returned by AlarmStore; later reloads swap in a new
        // list through setAlarms rather than changing this one.
        ArrayList<Alarm> alarms = AlarmStore.getAlarms(getActivity());
        adapter = new AlarmAdapter(alarms); // Keep track of the adapter
        alarmList.setAdapter(adapter);
        alarmList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        IntentFilter filter = new IntentFilter("alarm_stop");
        filter.addAction("alarm_update_list");

        // Both "alarm_stop" and "alarm_update_list" cause the same full reload from storage, while
        // the view lives (onDestroyView unregisters it).
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast can arrive after the fragment has left its activity. Without an
                // activity, AlarmStore cannot be read, so the reload is skipped.
                if (getActivity() == null) return;

                // Reload the list from storage and refresh the UI.
                ArrayList<Alarm> updatedAlarms = AlarmStore.getAlarms(getActivity());
                adapter.setAlarms(updatedAlarms);
                adapter.notifyDataSetChanged();
            }
        }, filter);

        return layout;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so the receiver of a destroyed view stops
        // reloading its adapter.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    /**
     * Reloads from storage as the broadcast does, but relies on setAlarms for the redraw. Does
     * nothing while detached from an activity.
     */
    public void refreshAlarms() {
        if (getActivity() != null) {
            ArrayList<Alarm> alarms = AlarmStore.getAlarms(getActivity());
            adapter.setAlarms(alarms);
        }
    }


    @Override
    public boolean onBackPressed() {
        getMainActivity().navigateBack();
        return true;
    }

    /**
     * Holds the list currently shown, and positions index straight into it, so the list must not
     * be swapped without a notify call.
     */
    private class AlarmAdapter extends RecyclerView.Adapter<AlarmViewHolder> {
        private ArrayList<Alarm> alarms;

        public AlarmAdapter(ArrayList<Alarm> alarms) {
            this.alarms = alarms;
        }

        // Replaces the list shown by the adapter
        public void setAlarms(ArrayList<Alarm> newAlarms) {
            this.alarms = newAlarms;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AlarmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.alarm_item, parent, false);
            return new AlarmViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull AlarmViewHolder holder, int position) {
            bindAlarm(holder, position);
        }

        @Override
        public int getItemCount() {
            return alarms.size();
        }

        /**
         * Binds the row's views first, then sets click and switch listeners that capture this
         * row's Alarm, so a recycled holder acts on the alarm it now shows.
         */
        public void bindAlarm(AlarmViewHolder holder, int position) {
            Alarm alarm = alarms.get(position);
            holder.bind(alarm);

            holder.itemView.setOnClickListener(view -> openAlarmDetail(alarm, view));

            holder.toggle.setOnSwitchChangeListener(value -> onAlarmToggled(alarm, value));
        }

        private void openAlarmDetail(Alarm alarm, View view) {
            getMainActivity().openAlarmEditor(alarm);
        }

        /**
         * The notification is dismissed and enabled is set before saving, so the stored copy
         * carries the new state. If the time has already passed, the analytics action is sent
         * whatever the switch value, and the time moves forward exactly one day. For example, an
         * alarm at 07:00 on day D, toggled at 09:00 on D, becomes 07:00 on D+1, while one set for
         * 07:00 two days earlier still lies in the past after the move. The final notify redraws
         * the bell icon and the switch from the changed alarm.
         */
        private void onAlarmToggled(Alarm alarm, boolean value) {
            if (!value) {
                PushNotifications.dismissAlarmNotification(getMainActivity());
            }
            alarm.enabled = value;

            if (alarm.time < System.currentTimeMillis()) {

                TerraSdk.getInstance().getAlarmEventSource().sendAction("ACTION_ALARM_CLOCK", alarm.getLabel());

                // The alarm time has passed, move it to the next day
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(alarm.time);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                alarm.time = calendar.getTimeInMillis();

                AlarmStore.updateAlarm(getActivity(), alarm);
            } else {
                AlarmStore.updateAlarm(getActivity(), alarm);
            }

            // Scheduled only when switching on, for a past alarm moved forward and a future one alike.
            if (value) {
                AlarmRepository.INSTANCE.scheduleAlarm(alarm);
            }

            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Static, so it holds no reference to the fragment; it looks up the row views once per
     * inflated item.
     */
    public static class AlarmViewHolder extends RecyclerView.ViewHolder {
        Context context;


        ImageView iconView;
        TextView labelView;
        FlexibleSwitch toggle;

        public AlarmViewHolder(View view) {
            super(view);
            context = view.getContext();
            iconView = view.findViewById(R.id.iconView);
            labelView = view.findViewById(R.id.labelView);
            toggle = view.findViewById(R.id.single_toggle_button);
        }

        /**
         * The bell drawable and the switch both follow alarm.enabled, so after a toggle and notify
         * the row shows the saved state.
         */
        public void bind(Alarm alarm) {
            iconView.setImageResource(alarm.enabled ? R.drawable.bell_selected : R.drawable.bell_unselected);
            labelView.setText(alarm.getLabel());
            toggle.setChecked(alarm.enabled);
        }
    }
}
