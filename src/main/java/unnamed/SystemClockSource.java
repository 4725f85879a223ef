/*
 * Answers TimeSource queries from the JVM and Android clocks through one shared instance.
 */
package unnamed;

import android.os.SystemClock;

/**
 * A system clock source.
 */
public class SystemClockSource implements TimeSource {
    public static final SystemClockSource INSTANCE = new SystemClockSource();

    public static TimeSource getInstance() {
        return INSTANCE;
    }

    @Override
    public final long nanoTime() {
        return System.nanoTime();
    }

    @Override
    public final long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
