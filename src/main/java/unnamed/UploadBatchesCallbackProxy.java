/*
 * Client-side binder proxy for the measurement upload-batches callback: onEvent writes the zzoq
 * argument into a parcel from obtainParcel and sends it to the remote object as transaction code
 * 2.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzoq;

public final class UploadBatchesCallbackProxy extends StubProxy implements IEventCallback {
    public UploadBatchesCallbackProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.measurement.internal.IUploadBatchesCallback");
    }

    @Override
    public final void onEvent(zzoq opcode) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelCodec.writeParcelable(parcel, opcode);
        transact(2, parcel);
    }
}
