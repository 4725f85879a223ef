/*
 * Binder interface that delivers one zzoq event per call; remote failures surface as
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzoq;

public interface IEventCallback extends IInterface {

    void onEvent(zzoq data) throws RemoteException;
}
