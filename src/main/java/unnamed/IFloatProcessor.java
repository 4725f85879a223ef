/*
 * Binder interface processing a float into an IResultWrapper, possibly throwing RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IFloatProcessor extends IInterface {
    public IResultWrapper process(float f) throws RemoteException;
}
