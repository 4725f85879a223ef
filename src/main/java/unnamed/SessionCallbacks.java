/*
 * Session callback type that AbstractSessionHandler implements; the fragment uses no member of it.
 */
package unnamed;

public interface SessionCallbacks {
}
