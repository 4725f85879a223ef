/*
 * A binder stub that decodes incoming calls, routes them to getInfoWindow or getInfoContents, and
 * writes the wrapped result into the reply parcel.
 */
package unnamed;

import android.os.Parcel;

public abstract class InfoWindowAdapterStub extends BinderStub implements InfoWindowAdapter {
  public InfoWindowAdapterStub() {
    super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Code 1 calls getInfoWindow and code 2 calls getInfoContents. Any other code returns false
    // and leaves the transaction unhandled. Each path rejects trailing data before calling out,
    // and writes the no-exception header before the result.
    if (code != 1) {
      if (code != 2) {
        return false;
      }
      MarkerHandle marker = MarkerHandleStub.asInterface(data.readStrongBinder());
      ParcelHelper.enforceNoDataAvail(data);
      ObjectWrapper infoContents = getInfoContents(marker);
      reply.writeNoException();
      ParcelHelper.writeStrongInterface(reply, infoContents);
    } else {
      MarkerHandle marker = MarkerHandleStub.asInterface(data.readStrongBinder());
      ParcelHelper.enforceNoDataAvail(data);
      ObjectWrapper infoWindowContent = getInfoWindow(marker);
      reply.writeNoException();
      ParcelHelper.writeStrongInterface(reply, infoWindowContent);
    }
    return true;
  }
}
