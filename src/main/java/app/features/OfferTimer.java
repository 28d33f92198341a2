/*
 * Runs a 12-hour offer countdown anchored to a start time saved on first use in shared
 * preferences, so the deadline survives restarts. startCountdown shows the remaining time in a
 * TextView each second and runs a callback at the end. isExpired checks the same deadline without
 * a timer.
 */
package app.features;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class OfferTimer {
    private final Context context;
    private boolean running = false;

    public OfferTimer(Context context) {
        this.context = context;
    }

    /**
     * Stores the first call's time lazily; a stored 0 counts as unset, so later calls return that
     * same moment.
     */
    private long getStartTime() {
        var preferences = context.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE);

        var startTime = preferences.getLong("offer_timer_start_time", 0);
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            preferences.edit().putLong("offer_timer_start_time", startTime).apply();
        }

        return startTime;
    }

    private CountDownTimer timer;

    private static final long OFFER_DURATION_MILLIS = TimeUnit.HOURS.toMillis(12);

    public void startCountdown(TextView countdownTextView, Runnable callback) {
        // Cancels any earlier timer first so two countdowns never update the view at once.
        stop();
        running = true;

        long elapsed = System.currentTimeMillis() - getStartTime();
        long remainingTime = OFFER_DURATION_MILLIS - elapsed;

        timer = new CountDownTimer(remainingTime, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 3,725,000 ms left becomes 3725 s, shown as 1:02:05.
                var timeStr = DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                countdownTextView.setText(timeStr);
            }

            @Override
            public void onFinish() {
                running = false;
                if (callback != null) {
                    callback.run();
                }
            }
        }.start();
    }

    public boolean isExpired() {
        long elapsed = System.currentTimeMillis() - getStartTime();
        // Reports expiry 10 seconds before the full 12 hours, that is, once 43,190,000 ms have
        // passed.
        long expiredThreshold = OFFER_DURATION_MILLIS - TimeUnit.SECONDS.toMillis(10);
        return elapsed >= expiredThreshold;
    }

    public void stop() {
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isRunning() {
        return running;
    }
}
