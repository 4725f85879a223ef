/*
 * Listener that Dispatcher2.dispatch reports through; the fragment uses no member of it.
 */
package unnamed;

public interface DispatchListener {
}
