/*
 * Adapts listener events to an EventSource.Callback. Each event is wrapped in a new EventContext
 * before it is forwarded, and completion is passed straight through.
 */
package unnamed;

public final class DelegatingListener extends BaseListener {
    
    public final EventSource.Callback delegate;
    
    public DelegatingListener(EventSource u, EventSource.Callback delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final void onEvent(ListenerEvent e) {
        var ctx = new EventContext(e);
        delegate.onEvent(ctx);
    }
    
    @Override
    public final void onCompleted() {
        delegate.onCompleted();
    }
    
}
