/*
 * Wraps the ListenerEvent that DelegatingListener forwards to an EventSource.Callback.
 */
package unnamed;

public final class EventContext {
    public final ListenerEvent event;

    public EventContext(ListenerEvent event) {
        this.event = event;
    }
}
