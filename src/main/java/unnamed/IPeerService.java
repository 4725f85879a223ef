/*
 * Binder interface for a peer that reports its version and whether another peer is the same
 * remote.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPeerService extends IInterface {
    int getVersion() throws RemoteException;

    boolean isSameRemote(IPeerService iPeerService) throws RemoteException;
}
