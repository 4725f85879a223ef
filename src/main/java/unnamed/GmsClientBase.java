/*
 * Base for a client that takes its account and scopes from a ClientConfig and passes everything
 * else to ClientBase. The shorter constructors look up the default supervisor and availability
 * singletons and require non-null callbacks. The full constructor wraps the callbacks in adapters,
 * stores settings and account, and validates scopes through the overridable expandScopes hook,
 * which by default returns the requested set unchanged.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class GmsClientBase extends ClientBase implements com.google.android.gms.common.api.a_2.f {
    public final ClientConfig settings;
    public final Set scopes;
    public final Account account;

    public GmsClientBase(Context context, Looper looper, int baseClientType, ClientConfig clientSettings, com.google.android.gms.common.api.c.a_2 connectionCallbacks, com.google.android.gms.common.api.c.b connectionFailedListener) {
        // Casts the API callback types to the handler types and defers to the next constructor.
        this(context, looper, baseClientType, clientSettings, (ConnectionCallbackHandler) connectionCallbacks, (ConnectionFailureHandler) connectionFailedListener);
    }

    @Override
    public final Set C() {
        return scopes;
    }

    public GmsClientBase(Context context, Looper looper, int baseClientType, ClientConfig clientSettings, ConnectionCallbackHandler connectionCallbacks, ConnectionFailureHandler connectionFailedListener) {
        // This path rejects null callbacks through Checks.checkNotNull, while the full constructor
        // accepts null and passes null instead of an adapter.
        this(context, looper, ClientSupervisor.getInstance(context), ApiAvailability.getInstance(), baseClientType, clientSettings, (ConnectionCallbackHandler) Checks.checkNotNull(connectionCallbacks),
                (ConnectionFailureHandler) Checks.checkNotNull(connectionFailedListener));
    }

    public GmsClientBase(Context context, Looper looper, ClientSupervisor gmsClientSupervisor, ApiAvailability apiAvailability, int baseClientType, ClientConfig clientSettings, ConnectionCallbackHandler connectionCallbacks, ConnectionFailureHandler connectionFailedListener) {
        super(context, looper, gmsClientSupervisor, apiAvailability, baseClientType, connectionCallbacks == null ? null : new ConnectionCallbackAdapter(connectionCallbacks), connectionFailedListener == null ? null : new ConnectionFailureAdapter(connectionFailedListener), clientSettings.getClientName());
        this.settings = clientSettings;
        this.account = clientSettings.getAccount();
        // expandScopes can be overridden and is called during construction, so a subclass override
        // runs before that subclass's own fields are initialised.
        this.scopes = this.validateScopes(clientSettings.getScopes());
    }

    @Override
    public Set h() {
        // The scopes are returned only while f() is true; otherwise the result is the immutable
        // empty set.
        return f() ? this.scopes : Collections.EMPTY_SET;
    }

    public Set expandScopes(Set requested) {
        return requested;
    }

    // the expanded set may only contain scopes that were requested
    public final Set validateScopes(Set requested) {
        // Returns the expanded set unchanged when every element is in requested, and throws at the
        // first element that is not; e.g. requested {A} with expanded {A, B} throws at B, while an
        // empty expanded set passes.
        Set expanded = this.expandScopes(requested);
        Iterator iterator = expanded.iterator();

        Scope item;
        do {
            if (!iterator.hasNext()) {
                return expanded;
            }

            item = (Scope)iterator.next();
        } while(requested.contains(item));

        throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
    }

    @Override
    public final Account u() {
        return this.account;
    }

    @Override
    public Executor w() {
        return null;
    }
}
