/*
 * Builder that creates the sign-in service client for the given context, looper, settings and
 * callbacks, with its bundle made from the same client settings.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class SignInClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f b(Context context, Looper looper, ApiClientSettings clientSettings, Object obj,
            com.google.android.gms.common.api.c.a_2 connectionCallbacks, com.google.android.gms.common.api.c.b failureListener) {
        // The options object is cast here, so a non-null value of any other type throws
        // ClassCastException.
        SignInConfig signInConfig = (SignInConfig) obj;
        return new SignInServiceClient(context, looper, true, clientSettings, SignInServiceClient.createBundle(clientSettings), connectionCallbacks, failureListener);
    }
}
