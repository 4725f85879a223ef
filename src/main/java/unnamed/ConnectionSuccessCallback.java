/*
 * Handles the outcome of a connection attempt for a ClientBase. On success it reports
 * RESULT_SUCCESS to the client's result listener and returns true. On failure it either starts the
 * client's fallback or reports the failure to the listener and then to the client itself.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.Objects;

public final class ConnectionSuccessCallback extends ConnectionOperation {

    public final ClientBase client;

    public ConnectionSuccessCallback(ClientBase client, int status, Bundle bundle) {
        super(client, status, bundle);
        Objects.requireNonNull(client);
        this.client = client;
    }

    @Override
    public final boolean handleSuccess() {
        client.resultListener.onResult(ConnectionResult.RESULT_SUCCESS);
        return true;
    }

    @Override
    public final void handleFailure(ConnectionResult connectionResult) {
        ClientBase client = this.client;
        // Fallback is used only when both checks pass; otherwise the listener hears of the failure
        // before onConnectionFailed runs.
        if (client.isFallbackEnabled() && client.canFallBack()) {
            client.startFallback(16);
        } else {
            client.resultListener.onResult(connectionResult);
            client.onConnectionFailed(connectionResult);
        }
    }
}
