/*
 * A reply value handed to a Listener.
 */
package unnamed;

public interface ListenerResult {
}
