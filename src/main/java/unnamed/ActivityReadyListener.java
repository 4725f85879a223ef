/*
 * On completion, posts a ListenerTask wrapping this listener to the handler of the owner's
 * manager, so the follow-up work runs later on that handler's thread.
 */
package unnamed;

public final class ActivityReadyListener implements ClientBase.CompletionCallback {

    public final ConnectionCallbackHost owner;

    public ActivityReadyListener(ConnectionCallbackHost host) {
        this.owner = host;
    }

    @Override
    public final void onComplete() {
        ManagerAccess.handlerOf(owner.manager).post(new ListenerTask(this));
    }
}
