/*
 * Holds the per-model parameters a colorcatch measurement is taken with, along with a static
 * registry of settings objects that lookups search by surface type and model. The constructor
 * fixes the model's ICC profile and geometry constants, and reads scale and delay values from
 * tables indexed by model.getCode(). Subclasses fill the mutable fields: readings, targets,
 * exposure, steps and coefficients. getCorrectedReading picks the reading for the current channel.
 */
package com.renrito.cxcolorcatch;

import android.content.Context;

import com.renrito.cxcolors.CXICCProfile;
import com.renrito.cxcolors.RGBColor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

/**
 * Measurement parameters of a colorcatch model.
 */
public abstract class MeasurementSettings {
    /**
     * Shared by all instances and untyped, so entries are cast back to MeasurementSettings on
     * read. No synchronization is applied, so use from several threads needs outside locking.
     */
    public static final ArrayList<MeasurementSettings> registry = new ArrayList<>(3);
    /**
     * All these tables are indexed by model.getCode(). The ten-entry tables accept codes 0 to 9
     * and throw ArrayIndexOutOfBoundsException beyond that, and codes 0 to 3 read zeros
     * throughout. For code 7: integrationTable gives 57574, exposureTable 26412, scaleTable 1 and
     * delayTable 10.
     */
    public static final int[] integrationTable = { 0, 0, 0, 0, 5678, 5678, 5678, 57574, 88897, 216721 };
    public static final int[] exposureTable = { 0, 0, 0, 0, 4259, 4259, 4259, 26412, 51779, 148435 };
    /**
     * Holds three entries per model code, read at 3*code, 3*code+1 and 3*code+2 for red, green and
     * blue. Code 7 gives 1.56, 1.02 and 1.42, and the 30 entries cover codes 0 to 9.
     */
    public static final float[] coefficientTable = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1.52F, 1.09F, 1.51F, 1.52F, 1.09F, 1.51F, 1.52F, 1.09F, 1.51F, 1.56F, 1.02F, 1.42F, 1.78F, 1.15F, 1.68F, 1.56F, 1.02F, 1.42F };
    public static final double[] scaleTable = {0, 0, 0, 0, 1.07, 1.07, 1.07, 1, 1.127, 1};
    public static final double[] delayTable = {0, 0, 0, 0, 0, 0, 0, 10, 10, 10};

    public RGBColor.Channel channel;
    public double redReading;
    public double greenReading;
    public double blueReading;
    public final CCDevice.ColorcatchModel model;
    public int steps;
    public float redCoefficient;
    public float greenCoefficient;
    public float blueCoefficient;
    public final int margin;
    public final int width;
    public final int height;
    public int exposureTime;
    public double redTarget;
    public double greenTarget;
    public double blueTarget;
    public LedMode lightMode;
    public boolean calibrated;
    public boolean inverted;
    public final int wavelength;
    public final int bits;
    public final CXICCProfile iccProfile;
    public final double threshold;
    public final double scaleFactor;
    public final double integrationTime;

    public MeasurementSettings(CCDevice.ColorcatchModel model, Context context) throws IOException {
        this.model = model;

        // The IOException the constructor declares can only arise from this profile load.
        this.iccProfile = new CXICCProfile(CXICCProfile.ICCProfileType.RGB, model.getIccProfile(), model.getDisplayName(), "", context);

        this.margin = 20;
        this.width = 112;
        this.height = 112;
        this.wavelength = 587;
        this.bits = 30;
        // 0.2F is a float literal widened to double, so threshold holds the float nearest 0.2
        // (about 0.2000000030), not exactly 0.2.
        this.threshold = 0.2F;
        this.scaleFactor = scaleTable[model.getCode()];
        // integrationTime is read from delayTable, while the subclass takes exposureTime from
        // integrationTable.
        this.integrationTime = delayTable[model.getCode()];
    }

    public static List<MeasurementSettings> getAllSettings() {
        return ListUtils.toList(registry);
    }

    /**
     * A linear scan that returns the first registered entry whose surface type equals surface and
     * whose model is the same reference. A null surface or no match returns null, so callers must
     * check for it.
     */
    public static MeasurementSettings findSettings(String surface, CCDevice.ColorcatchModel model) {
        for (Object candidate : registry) {
            MeasurementSettings mcst = (MeasurementSettings) candidate;
            if (mcst.getSurfaceType().equals(surface) && mcst.model == model) {
                return mcst;
            }
        }

        return null;
    }

    /**
     * Builds a new list, presized to the registry, of every entry for the model in registry order.
     * An unknown model yields an empty list, never null.
     */
    public static ArrayList<MeasurementSettings> getSettingsFor(CCDevice.ColorcatchModel model) {
        ArrayList<MeasurementSettings> matches = new ArrayList<>(registry.size());

        for (Object candidate : registry) {
            MeasurementSettings mcst = (MeasurementSettings) candidate;
            if (mcst.model == model) {
                matches.add(mcst);
            }
        }
        return matches;
    }

    /**
     * This is the key findSettings compares against; the default here is the regular-paint type.
     */
    public String getSurfaceType() {
        return "SurfaceTypeRegularPaint";
    }

    public GainSetting getGainMode() {
        return GainSetting.Gain1x;
    }

    public int getWavelength() {
        return this.wavelength;
    }

    public boolean isInverted() {
        return this.inverted;
    }

    public boolean isCalibrated() {
        return this.calibrated;
    }

    public double getIntegrationTime() {
        return integrationTime;
    }

    public CXICCProfile getIccProfile() {
        return this.iccProfile;
    }

    public int getBitDepth() {
        return this.bits;
    }

    public double getScaleFactor() {
        return this.scaleFactor;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getMargin() {
        return this.margin;
    }

    @Override
    public final void finalize() throws Throwable {
        // Takes a collected instance out of the shared registry.
        registry.remove(this);
        super.finalize();
    }

    public double getBlueTarget() {
        return this.blueTarget;
    }

    public int getExposureTime() {
        return this.exposureTime;
    }

    public double getGreenTarget() {
        return this.greenTarget;
    }

    public double getRedTarget() {
        return this.redTarget;
    }

    public CCDevice.ColorcatchModel getModel() {
        return model;
    }

    public LedMode getLightMode() {
        return this.lightMode;
    }

    public float getBlueCoefficient() {
        return blueCoefficient;
    }

    public int getSteps() {
        return this.steps;
    }

    public float getGreenCoefficient() {
        return greenCoefficient;
    }

    public float getRedCoefficient() {
        return this.redCoefficient;
    }

    public double getThreshold() {
        return this.threshold;
    }

    /**
     * Starts from the red reading and switches to green or blue by channel, so a null or R channel
     * reads red. Only an exact 255.0 is lowered, by 4.7F widened to double: 255 becomes about
     * 250.3, while 254.9 passes through unchanged.
     */
    public double getCorrectedReading() {
        double correctedReading = getRedReading();

        if (getChannel() == RGBColor.Channel.G) {
            correctedReading = getGreenReading();
        } else if (getChannel() == RGBColor.Channel.B) {
            correctedReading = getBlueReading();
        }

        // a full-scale reading is pulled just below the maximum
        if (correctedReading == 255.0) {
            correctedReading -= 4.7F;
        }
        return correctedReading;
    }

    public RGBColor.Channel getChannel() {
        return channel;
    }
    public double getBlueReading() {
        return this.blueReading;
    }
    public double getGreenReading() {
        return this.greenReading;
    }
    public double getRedReading() {
        return this.redReading;
    }
}
