/*
 * Formats epoch milliseconds as "MM-dd HH:mm:ss.SSS" and durations as compact unit strings such as
 * "1h2m3s". formatDuration reuses one static StringBuilder under a lock, while appendDuration can
 * write into any builder the caller supplies.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DurationFormatter {
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT);
    public static final StringBuilder sharedBuilder = new StringBuilder(33);

    /**
     * Negative inputs are not formatted as dates but returned as the plain number, so -5 gives
     * "-5".
     */
    public static String formatTimestamp(long timestampMs) {
        if (timestampMs < 0) {
            return Long.toString(timestampMs);
        }
        synchronized (timestampFormat) {
            return timestampFormat.format(new Date(timestampMs));
        }
    }

    public static String formatDuration(long durationMs) {
        String builder;
        StringBuilder stringBuilder = sharedBuilder;
        // The builder is shared by all callers, so clearing, filling and reading it must happen
        // inside one lock or concurrent calls would mix their output.
        synchronized (stringBuilder) {
            stringBuilder.setLength(0);
            appendDuration(durationMs, sharedBuilder);
            builder = sharedBuilder.toString();
        }

        return builder;
    }

    /**
     * Appends each non-zero unit from days down to milliseconds and skips zero units; 90061001
     * gives "1d1h1m1s1ms" and 3600000 gives "1h".
     */
    public static StringBuilder appendDuration(long durationMs, StringBuilder stringBuilder) {
        if (durationMs == 0L) {
            stringBuilder.append("0s");
            return stringBuilder;
        }

        // Reserves room before appending so the builder does not need to grow partway through.
        stringBuilder.ensureCapacity(stringBuilder.length() + 27);

        int overflowFlag = 0;

        if (durationMs < 0L) {
            stringBuilder.append("-");

            // Negating Long.MIN_VALUE overflows back to itself, so the largest positive value is
            // used instead and the flag records the shortfall of one.
            if (durationMs == Long.MIN_VALUE) {
                overflowFlag = 1;

                durationMs = +Long.MAX_VALUE;
            }
            else {
                durationMs = -durationMs;
            }
        }

        // The day count is the same for MAX_VALUE and for the true magnitude of MIN_VALUE, since
        // they differ by one and that difference does not cross a day boundary.
        if (durationMs >= 86400000L) {
            stringBuilder.append((durationMs / 86400000L));
            stringBuilder.append("d");
            durationMs %= 86400000L;
        }

        // remainder of -Long.MIN_VALUE within a day, which Long.MAX_VALUE is one short of
        if (1 == overflowFlag) {
            durationMs = 25975808L;
        }

        if (durationMs >= 3600000L) {
            stringBuilder.append((durationMs / 3600000L));
            stringBuilder.append("h");
            durationMs %= 3600000L;
        }

        if (durationMs >= 60000L) {
            stringBuilder.append((durationMs / 60000L));
            stringBuilder.append("m");
            durationMs %= 60000L;
        }

        if (durationMs >= 1000L) {
            stringBuilder.append((durationMs / 1000L));
            stringBuilder.append("s");
            durationMs %= 1000L;
        }

        if (durationMs > 0L) {
            stringBuilder.append(durationMs);
            stringBuilder.append("ms");
        }

        return stringBuilder;
    }
}
