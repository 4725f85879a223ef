/*
 * Regular-paint settings for one model. It fixes nine-LED lighting, the green channel, full-scale
 * readings of 255 and targets of 70, and it pulls steps, exposure time and per-channel
 * coefficients from MeasurementSettings' tables by model code.
 */
package com.renrito.cxcolorcatch;

import android.content.Context;

import com.renrito.cxcolors.RGBColor;

import java.io.IOException;

public class RegularPaintSettings extends MeasurementSettings {
    public RegularPaintSettings(CCDevice.ColorcatchModel model, boolean inverted, boolean calibrated, Context context) throws IOException {
        super(model, context);

        this.calibrated = calibrated;
        this.inverted = inverted;

        this.lightMode = LedMode.MODE_9_LEDS;
        this.channel = RGBColor.Channel.G;

        // With channel G and green at 255, getCorrectedReading returns about 250.3 until a reading
        // changes.
        this.redReading = 255;
        this.greenReading = 255;
        this.blueReading = 255;

        // For code 8: steps is 51779, exposureTime is 88897, and the coefficients are 1.78, 1.15
        // and 1.68.
        this.steps = exposureTable[model.getCode()];

        this.redCoefficient = coefficientTable[3 * model.getCode()];
        this.greenCoefficient = coefficientTable[3 * model.getCode() + 1];
        this.blueCoefficient = coefficientTable[3 * model.getCode() + 2];

        this.exposureTime = integrationTable[model.getCode()];
        this.redTarget = 70;
        this.greenTarget = 70;
        this.blueTarget = 70;
    }
}
