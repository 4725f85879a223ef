/*
 * Listener base that DelegatingListener extends: it is handed each ListenerEvent, then told of
 * completion.
 */
package unnamed;

public abstract class BaseListener {
    public abstract void onEvent(ListenerEvent event);

    public abstract void onCompleted();
}
