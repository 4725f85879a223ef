/*
 * Forwards each boolean state change to the ApiManager's handler as message 1 carrying the boxed
 * flag, so the change is handled on the handler's thread.
 */
package unnamed;

public final class BooleanMessageForwarder implements BackgroundStateMonitor.StateListener {
    public final ApiManager host;

    public BooleanMessageForwarder(ApiManager host) {
        this.host = host;
    }

    @Override
    public final void onValueChanged(boolean enabled) {
        ApiManager host = this.host;
        ApiManager.getHandler(host).sendMessage(ApiManager.getHandler(this.host).obtainMessage(1, Boolean.valueOf(enabled)));
    }
}
