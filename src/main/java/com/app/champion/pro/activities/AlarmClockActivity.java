/*
 * Shows an alarm popup docked at the bottom of the screen, filled from the "data" bundle of the
 * launching intent each time the activity starts. onStart fills the views and tells the alarm
 * service that the popup is showing. One button closes the popup and refreshes the alarm list, and
 * the other also sends a "later" event to the alarm service. Every close path goes through
 * finishAndCancelNotification. A local "alarm_stop" broadcast, registered in onCreate and
 * unregistered in onDestroy, can close the popup from elsewhere in the process.
 */
package com.app.champion.pro.activities;

import app.ui.binding.ButtonRowBinding;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.lanbelix.sdk.business.alarm_clock.AlarmClockReceiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.push.random.DisplayUtils;

import alarm.AlarmRingtone;
import alarm.AlarmClockHelper;

public final class AlarmClockActivity extends Activity {

  /**
   * Inflated in onCreate before populateViews can run from onStart, so it is set whenever views
   * are filled.
   */
  private ButtonRowBinding binding;
  /**
   * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
   */
  private BroadcastReceiver stopReceiver;

  /**
   * Runs on every onStart, so texts, icon and listeners are applied again whenever the activity
   * returns to the foreground.
   */
  private void populateViews() {
    if (getIntent() == null) return;

    Bundle bundle = getIntent().getBundleExtra("data");

    // --- Textos y botones ---
    binding.descriptionText.setText(bundle.getString("bodyText"));
    // The title view shows "buttonText" and acts as the dismiss button, while the action button
    // shows "laterText".
    binding.titleText.setText(bundle.getString("buttonText"));
    binding.actionButton.setText(bundle.getString("laterText"));

    // --- Cargar ícono desde recursos ---
    Context context = getApplicationContext();
    // Looks up the drawable by its resource name at runtime; getIdentifier returns 0 when no
    // drawable has that name.
    int iconRes = context.getResources().getIdentifier(bundle.getString("icon_big"), "drawable", context.getPackageName());

    binding.iconImage.setImageDrawable(ContextCompat.getDrawable(this, iconRes));

    // --- Click listeners ---
    binding.titleText.setOnClickListener(this::onButtonClicked);
    // The lambda captures this bundle, so the later event carries the extras read during this
    // onStart.
    binding.actionButton.setOnClickListener(view -> onLaterClicked(bundle, view));
  }

  // === ACCIONES DE BOTONES ===

  private void onButtonClicked(View v) {
    // Asks local listeners to reload the alarm list, then closes without sending anything to the
    // alarm service.
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("alarm_update_list"));
    finishAndCancelNotification();
  }

  private void onLaterClicked(Bundle bundle, View v) {
    sendButtonEvent(bundle, "later");
  }

  // === COMUNICACIÓN ===

  private void sendButtonEvent(Bundle bundle, String buttonType) {
    finishAndCancelNotification();

    // Reuses the launching intent's action, so the service receives the button event under the
    // same action that opened the popup.
    Intent action = new Intent(getIntent().getAction());
    action.putExtra("eventType", bundle.getString("eventType"));
    action.putExtra("button", buttonType);

    // alarmId is optional and is forwarded only when the bundle holds it.
    if (bundle.containsKey("alarmId")) {
      action.putExtra("alarmId", bundle.getLong("alarmId"));
    }

    AlarmClockReceiver.startAlarmService(getApplicationContext(), action);

    //  Si se pulsa el botón, debe actualizar lista de alarmas
    new Handler().postDelayed(this::sendUpdateListBroadcast, 500);
  }

  /**
   * Posted from sendButtonEvent with a 500 ms delay, so the list refresh goes out half a second
   * after the event is handed to the service.
   */
  private void sendUpdateListBroadcast() {
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("alarm_update_list"));
  }

  private void finishAndCancelNotification() {
    finish();

    // Reads the id from the same "data" bundle; a missing id gives 0, which skips the cancel.
    int notifyId = getIntent().getBundleExtra("data").getInt("notifyId");
    if (notifyId > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      // Cancels by tag and id together, so both must match the values used when the notification
      // was posted.
      NotificationManagerCompat.from(getApplicationContext()).cancel("10214", notifyId);
    }

    // Stopping the ringtone and reporting the close happen on every close path, including the
    // "alarm_stop" receiver.
    AlarmRingtone.stop();
    AlarmClockHelper.onAlarmClosed(getApplicationContext());
  }

  private void configureWindow() {
    Window win = getWindow();
    WindowManager.LayoutParams params = win.getAttributes();
    win.setGravity(Gravity.BOTTOM);
    params.width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(18);
    // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it.
    win.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
  }

  // === CICLO DE VIDA ===

  @Override
  public void onBackPressed() {
    // Desactivar botón atrás
  }

  /**
   * Static bridge that lets the anonymous receiver reach the private close method.
   */
  static void finishFromReceiver(AlarmClockActivity activity) {
    activity.finishAndCancelNotification();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ButtonRowBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    configureWindow();

    stopReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        AlarmClockActivity.finishFromReceiver(AlarmClockActivity.this);
      }
    };
    // Registered with LocalBroadcastManager, so only senders inside this process can close the
    // popup this way.
    LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("alarm_stop"));
  }

  @Override
  protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    populateViews();
    // Each start, including a return from the background, tells the alarm service with action
    // "ALARM_CLOCK_PUSH_SHOW" that the popup is on screen.
    AlarmClockReceiver.startAlarmService(getApplicationContext(), new Intent("ALARM_CLOCK_PUSH_SHOW"));
  }
}
