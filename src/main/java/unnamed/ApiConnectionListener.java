/*
 * Connects one API client's sign-in flow to the ApiManager's per-key connections. A sign-in
 * success stores the account accessor and scopes, but they reach the client only once signInReady
 * is set. For that reason sendSignInResponse runs both on success and through triggerSignIn, and
 * whichever comes second delivers them. Failures and suspensions look up the connection for apiKey
 * in the manager's map and are dropped if none is registered, while service-binding reports are
 * posted to the manager's handler.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.Set;

public final class ApiConnectionListener implements GmsClientBase.ConnectionProgressCallbacks, SignInResultHandler {
    public final com.google.android.gms.common.api.a_2.f client;
    public final ApiIdentifier apiKey;
    public com.google.android.gms.common.internal.b signInClient = null;
    public Set signInScopes = null;
    public boolean signInReady = false;
    public final ApiManager manager;

    public ApiConnectionListener(ApiManager manager, com.google.android.gms.common.api.a_2.f client, ApiIdentifier apiKey) {
        this.manager = manager;
        this.client = client;
        this.apiKey = apiKey;
    }

    public static com.google.android.gms.common.api.a_2.f getClient(ApiConnectionListener apiConnectionListener) {
        return apiConnectionListener.client;
    }

    public static ApiIdentifier getApiKey(ApiConnectionListener apiConnectionListener) {
        return apiConnectionListener.apiKey;
    }

    /**
     * Sets the flag to true whatever z is.
     */
    public static void markReady(ApiConnectionListener apiConnectionListener, boolean z) {
        apiConnectionListener.signInReady = true;
    }

    public static void triggerSignIn(ApiConnectionListener apiConnectionListener) {
        apiConnectionListener.sendSignInResponse();
    }

    @Override
    public final void onServiceBindingReported(ConnectionResult connectionResult) {
        ApiManager.getHandler(this.manager).post(new ConnectionReportTask(this, connectionResult));
    }

    @Override
    public final void onSignInSuccess(com.google.android.gms.common.internal.b signInClient, Set signInScopes) {
        if (signInClient == null || signInScopes == null) {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            // A null accessor or a null scope set is treated as a failure with result code 4.
            onSignInFailure(new ConnectionResult(4));
        } else {
            this.signInClient = signInClient;
            this.signInScopes = signInScopes;
            sendSignInResponse();
        }
    }

    @Override
    public final void onSignInFailure(ConnectionResult connectionResult) {
        ApiConnection connection = (ApiConnection) ApiManager.getConnections(this.manager).get(this.apiKey);
        if (connection != null) {
            connection.handleFailure(connectionResult);
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        ApiConnection connection = (ApiConnection) ApiManager.getConnections(this.manager).get(this.apiKey);
        if (connection != null) {
            // A suspension while sign-in is still pending is reported as a failure with code 17
            // rather than as a suspension.
            if (ApiConnection.isSignInPending(connection)) {
                connection.handleFailure(new ConnectionResult(17));
            } else {
                connection.handleSuspension(cause);
            }
        }
    }

    public final void sendSignInResponse() {
        com.google.android.gms.common.internal.b accessor;
        // Does nothing until markReady has run and an accessor is stored; the assignment also
        // loads the field for the call below.
        if (!this.signInReady || (accessor = this.signInClient) == null) {
            return;
        }
        this.client.i(accessor, this.signInScopes);
    }
}
