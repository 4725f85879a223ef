/*
 * Binder stub for the sign-in callbacks interface that decodes incoming transactions by code. Each
 * known code reads its Parcelable arguments in order with their CREATORs, checks the parcel
 * through ParcelCodec.checkConsumed and writes a no-exception reply. Only code 8 passes its
 * argument on, to onSignInResponse; the other codes read their arguments and drop them. Unknown
 * codes return false without touching the reply.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbacksStub extends CallbackBinder implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3:
                // Reads must follow the parcel's write order, ConnectionResult first; swapping the
                // two would decode the wrong types.
                ConnectionResult connectionResult = (ConnectionResult) ParcelCodec.readTyped(data, ConnectionResult.CREATOR);
                com.google.android.gms.signin.internal.zaa accountAccessor = (com.google.android.gms.signin.internal.zaa) ParcelCodec.readTyped(data,
                        com.google.android.gms.signin.internal.zaa.CREATOR);
                ParcelCodec.checkConsumed(data);
                break;
            case 4:
                Status status = (Status) ParcelCodec.readTyped(data, Status.CREATOR);
                ParcelCodec.checkConsumed(data);
                break;
            case 6:
                Status otherStatus = (Status) ParcelCodec.readTyped(data, Status.CREATOR);
                ParcelCodec.checkConsumed(data);
                break;
            case 7:
                Status status2 = (Status) ParcelCodec.readTyped(data, Status.CREATOR);
                GoogleSignInAccount result = (GoogleSignInAccount) ParcelCodec.readTyped(data, GoogleSignInAccount.CREATOR);
                ParcelCodec.checkConsumed(data);
                break;
            case 8:
                zak zakVar = (zak) ParcelCodec.readTyped(data, zak.CREATOR);
                ParcelCodec.checkConsumed(data);
                // The callback runs only after the consumption check, and the reply is written
                // after it returns.
                onSignInResponse(zakVar);
                break;
            case 9:
                zag zagVar = (zag) ParcelCodec.readTyped(data, zag.CREATOR);
                ParcelCodec.checkConsumed(data);
                break;
            default:
                // Returning false marks the transaction as unhandled, and no reply is written.
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
