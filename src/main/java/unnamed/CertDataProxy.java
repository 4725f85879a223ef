/*
 * Client-side binder proxy for the certificate data interface. Each method sends a request from
 * obtainRequest with its own transaction code, 1 for the cert data and 2 for the version, and
 * reads the result from the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CertDataProxy extends BaseBinderProxy implements CertDataService {
    public CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override // unnamed.CertDataService
    public final RemoteObjectWrapper getCertData() throws RemoteException {
        Parcel request = obtainRequest();
        Parcel reply = transact(1, request);
        // The reply's strong binder is wrapped through the Stub's asInterface, and the reply is
        // recycled only after it has been read.
        RemoteObjectWrapper wrapper = RemoteObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override // unnamed.CertDataService
    public final int getVersion() throws RemoteException {
        Parcel request = obtainRequest();
        Parcel reply = transact(2, request);
        int i = reply.readInt();
        reply.recycle();
        return i;
    }
}
