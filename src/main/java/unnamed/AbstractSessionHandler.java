/*
 * Empty abstract base that combines session callbacks, lifecycle listening and Releasable for
 * subclasses to implement.
 */
package unnamed;

public abstract class AbstractSessionHandler implements SessionCallbacks, LifecycleHost.Listener, Releasable {
}
