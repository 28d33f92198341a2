package alarm;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * The ringing of the alarm that is showing: it starts with the alarm notification and goes on
 * until the alarm is stopped, snoozed or closed.
 */
public final class AlarmRingtone {

    private static Ringtone ringtone;

    private AlarmRingtone() {
    }

    public static synchronized void start(Context context) {
        stop();
        ringtone = RingtoneManager.getRingtone(context.getApplicationContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        if (ringtone == null) return;
        ringtone.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        ringtone.setLooping(true);
        ringtone.play();
    }

    public static synchronized void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
