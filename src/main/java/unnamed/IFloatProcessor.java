/*
 * Binder interface processing a float into an IObjectWrapper, possibly throwing RemoteException.
 */
package unnamed;
import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IInterface;
import android.os.RemoteException;

public interface IFloatProcessor extends IInterface {
    public IObjectWrapper process(float f) throws RemoteException;
}
