/*
 * Binder interface offering remote cert data as a wrapped object and an integer version.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface CertDataService extends IInterface {
    RemoteObjectWrapper getCertData() throws RemoteException;

    int getVersion() throws RemoteException;
}
