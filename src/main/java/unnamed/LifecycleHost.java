/*
 * Host whose lifecycle listener AbstractSessionHandler implements; the fragment uses no member of them.
 */
package unnamed;

public interface LifecycleHost {
    interface Listener {
    }
}
