/*
 * Holds fixed timing values in milliseconds and the Trigger enum; getWakeUpDelay supplies the
 * fifteen-hour window that WorkSchedule measures from the first launch.
 */
package app.launch;

import java.util.concurrent.TimeUnit;

public abstract class WorkTimes {

    /** Задержка пробуждения: 15 часов */
    private static final long wakeUpDelay = TimeUnit.HOURS.toMillis(15);

    private static final long shortIntervalMillis = TimeUnit.MINUTES.toMillis(15);

    public static final long checkIntervalMillis = TimeUnit.MINUTES.toMillis(15);

    public static long getWakeUpDelay() {
        return wakeUpDelay;
    }

    /** Кто инициировал учётный вызов активности */
    public enum Trigger {
        Push,
        Manual,
    }
}
