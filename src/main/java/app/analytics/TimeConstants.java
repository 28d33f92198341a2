/*
 * Shared durations: ONE_DAY_MILLIS is 24 × 3,600,000 = 86,400,000 milliseconds.
 */
package app.analytics;

import java.util.concurrent.TimeUnit;

public abstract class TimeConstants {
  public static final long ONE_DAY_MILLIS = TimeUnit.HOURS.toMillis(24);
}
