/*
 * Binder interface processing a float into an IObjectWrapper, possibly throwing RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface IFloatProcessor extends IInterface {
    public IObjectWrapper process(float f) throws RemoteException;
}
