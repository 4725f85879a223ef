/*
 * Constructed from chosen measurement settings and a device, reading the current date and the
 * settings' surface type.
 */
package com.renrito.cxcolorcatch;

import java.util.Date;

public final class SessionStamp {
    public SessionStamp(MeasurementSettings selectedSettings, CC4Device device) {
        Date date = new Date();

        final String surfaceType = selectedSettings.getSurfaceType();
    }
}
