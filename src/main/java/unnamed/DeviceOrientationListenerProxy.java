/*
 * Binder proxy that hands the IBinder and the remote orientation listener's interface descriptor
 * to RemoteProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class DeviceOrientationListenerProxy extends RemoteProxyBase implements OrientationListenerInterface {
    public DeviceOrientationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
