/*
 * Binds a Logger3 to a fixed level and two flags, so callers can log a message with up to three
 * arguments. Every overload forwards to logger.write and fills the unused argument slots with
 * null.
 */
package unnamed;

import java.util.Objects;

public final class LogWrapper {
    public final int level;
    public final Logger3 logger;
    public final boolean includeStack;
    public final boolean includeTrace;

    /**
     * The parameter order is includeTrace then includeStack, which matches the order they are
     * passed to write.
     */
    public LogWrapper(Logger3 logger, int level, boolean includeTrace, boolean includeStack) {
        // requireNonNull fails at construction with a NullPointerException, not on the first log
        // call.
        this.logger = Objects.requireNonNull(logger);
        this.level = level;
        this.includeTrace = includeTrace;
        this.includeStack = includeStack;
    }

    public final void log(String message) {
        this.logger.write(this.level, this.includeTrace, this.includeStack, message, null, null, null);
    }

    public final void log(String message, Object arg1) {
        this.logger.write(this.level, this.includeTrace, this.includeStack, message, arg1, null, null);
    }

    public final void log(String message, Object arg1, Object arg2) {
        this.logger.write(this.level, this.includeTrace, this.includeStack, message, arg1, arg2, null);
    }

    public final void log(String message, Object arg1, Object arg2, Object arg3) {
        this.logger.write(this.level, this.includeTrace, this.includeStack, message, arg1, arg2, arg3);
    }
}
