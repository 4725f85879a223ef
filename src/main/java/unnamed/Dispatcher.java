/*
 * Receiver of the token that PageTask.run dispatches.
 */
package unnamed;

public interface Dispatcher {
    void dispatch(long token);
}
