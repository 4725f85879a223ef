/*
 * Provides two named Symbol sentinels through static getters, plus a conversion from milliseconds
 * to nanoseconds.
 */
package unnamed;

public abstract class ConcurrencySentinels {
    public static final Symbol CLOSED_EMPTY;
    public static final Symbol REMOVED_TASK;

    static {
        REMOVED_TASK = new Symbol("REMOVED_TASK");
        CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");
    }

    public static final Symbol getClosedEmpty() {
        return CLOSED_EMPTY;
    }

    public static final Symbol getRemovedTask() {
        return REMOVED_TASK;
    }

    // Converts milliseconds to nanoseconds, clamping to [0, Long.MAX_VALUE].
    public static final long delayToNanos(long j) {
        if (j <= 0L) {
            return 0L;
        }
        // 9223372036854 is Long.MAX_VALUE / 1000000 rounded down, so any smaller positive input
        // multiplies without overflow; 5 ms gives 5000000 ns.
        if (j >= 9223372036854L) {
            return Long.MAX_VALUE;
        }
        return j * 1000000L;
    }
}
