/*
 * Static helper that returns the throwable stored in a FailureHolder.
 */
package unnamed;

public abstract class ThrowableExtractor
{
    public static Throwable extractThrowable(FailureHolder holder) {
        return holder.getThrowable();
    }
}
