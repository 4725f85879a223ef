/*
 * Binder interface offering remote cert data as a wrapped object and an integer version.
 */
package unnamed;
import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IInterface;
import android.os.RemoteException;

public interface CertDataService extends IInterface {
    IObjectWrapper getCertData() throws RemoteException;

    int getVersion() throws RemoteException;
}
