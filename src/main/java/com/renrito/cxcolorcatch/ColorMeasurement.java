/*
 * Turns one set of raw channel readings into the color forms the app uses. Everything is computed
 * once in the constructor and kept in final fields. The raw triple goes through ColorConverter to
 * XYZ, and through the settings' ICC profile to sRGB and to D50 Lab. The Lab value then feeds an
 * LCh form, plus a transform between two ColorConverter references that ends as compensated Lab
 * and final LCh.
 */
package com.renrito.cxcolorcatch;

import com.renrito.cxcolors.CXICCProfile;
import com.renrito.cxcolors.CXICCTransform;
import com.renrito.cxcolors.RGBColor;

import unnamed.ColorConverter;
import unnamed.ColorTransformResult;
import unnamed.LabColor;
import unnamed.LchColor;

public class ColorMeasurement {
    public final CCDevice.ColorcatchModel model;

    public final RGBColor channelValues = new RGBColor();
    public final LabColor xyzColor;

    public final double valueRed;
    public final double valueGreen;
    public final double valueBlue;
    public final RGBColor rgbColor;
    public final LabColor labColor;

    public final LabColor labCompensated;
    public final LchColor labInverse;
    public final ColorTransformResult transformed;
    public final LchColor labFinal;

    public final MeasurementSettings settings;

    public ColorMeasurement(CCDevice.ColorcatchModel model, double channelRed, double channelGreen, double channelBlue, double valueRed, double valueGreen, double valueBlue, MeasurementSettings settings)
    {
        this.model = model;

        // channelValues must be filled before the conversions below, since every one of them reads
        // it.
        this.channelValues.red = channelRed;
        this.channelValues.green = channelGreen;
        this.channelValues.blue = channelBlue;

        this.settings = settings;

        this.xyzColor = ColorConverter.toXyz(channelValues);
        // The three value arguments are stored exactly as given and take no part in any
        // conversion.
        this.valueRed = valueRed;
        this.valueGreen = valueGreen;
        this.valueBlue = valueBlue;

        this.rgbColor = CXICCTransform.transformRgbColor(this.channelValues,
                true,
                settings.getIccProfile(), // the ICC profile we use depends on the actual settings we have chosen
                CXICCProfile.sRGBProfile
        );

        this.labColor = CXICCTransform.transformToLab(this.channelValues,
                true,
                settings.getIccProfile(),
                CXICCProfile.cieLabD50Profile
        );

        labInverse = ColorConverter.toLch(labColor);

        // labCompensated depends on transformed, and labFinal depends on labCompensated, so these
        // three lines must keep this order.
        transformed = ColorConverter.transform(this.labColor, ColorConverter.FIRST_REFERENCE);
        labCompensated = ColorConverter.toLab(transformed, ColorConverter.SECOND_REFERENCE);
        labFinal = ColorConverter.toLch(labCompensated);
    }

    public CCDevice.ColorcatchModel getModel() {
        return model;
    }

    public LabColor getXyz() {
        return this.xyzColor;
    }

    public LabColor getLab() {
        return this.labColor;
    }

    public RGBColor getRgb() {
        return this.rgbColor;
    }

    public RGBColor getRawColor()
    {
        return this.channelValues;
    }
}
