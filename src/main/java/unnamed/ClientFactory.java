/*
 * Supplies the client-building step for an API. b receives a context, a looper, client settings,
 * options and connection callbacks, and checks options with ArgumentChecks before reading
 * ClientVersion.CODE.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends com.google.android.gms.common.api.a_2.a_3 {

    @Override
    public final com.google.android.gms.common.api.a_2.f b(Context context, Looper looper, fg0 clientSettings,
            Object options, com.google.android.gms.common.api.c.a_2 callbacks,
            com.google.android.gms.common.api.c.b listener) {
        ArgumentChecks.checkNotNull(options);
        int version = ClientVersion.CODE;
        // Always throws; this builder never produces a client.
        throw null;
    }
}
