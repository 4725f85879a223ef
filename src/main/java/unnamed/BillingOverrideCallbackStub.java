/*
 * Receives binder transactions for a callback interface and dispatches them. For code 1 it reads
 * one int, requires that no data remains in the parcel, and calls onCallback. Any other code
 * returns false, meaning the transaction was not handled.
 */
package unnamed;

import android.os.Parcel;

public abstract class BillingOverrideCallbackStub extends BaseBinderStub implements BillingOverrideServiceCallback {
    // IBillingOverrideServiceCallback
    public BillingOverrideCallbackStub()
    {
        super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        int interfaceCode;
        switch(code) {
            case 1:
                interfaceCode = data.readInt();
                ParcelChecks.enforceNoDataAvail(data);
                onCallback(interfaceCode);
                return true;
            default:
                return false;
        }
    }

}
