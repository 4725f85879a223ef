/*
 * Stand-in for Play services' fused location provider (LocationServices of play-services-location),
 * whose real client needs the Play services app, which is not here. getFusedLocationProviderClient
 * hands out a FusedLocationProviderClient that fuses what the device's own location providers know.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
