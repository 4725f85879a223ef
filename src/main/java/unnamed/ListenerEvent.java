/*
 * Event that a BaseListener is handed; the fragment uses no member of it.
 */
package unnamed;

public interface ListenerEvent {
}
