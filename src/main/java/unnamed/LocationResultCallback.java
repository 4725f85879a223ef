/*
 * Adapter that forwards each location result and its Status to LocationResults.deliver, together
 * with the PendingLocationResult given at construction.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.common.api.Status;

public final class LocationResultCallback extends LocationCallbackStub {

    public final PendingLocationResult callback;

    public LocationResultCallback(PendingLocationResult callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onLocationResult(Status status, Location location) {
        LocationResults.deliver(status, location, this.callback);
    }
}
