/*
 * Callback contract that reports either a result object or the cause of failure.
 */
package unnamed;

public interface ResultCallback {
    void onSuccess(Object result);
    void onFailure(Throwable cause);
}
