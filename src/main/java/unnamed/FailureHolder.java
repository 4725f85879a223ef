/*
 * Holder of the throwable that ThrowableExtractor.extractThrowable reads.
 */
package unnamed;

public interface FailureHolder {
    Throwable getThrowable();
}
