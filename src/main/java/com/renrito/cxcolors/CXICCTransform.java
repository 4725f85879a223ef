/*
 * Java entry points for colour transforms done in native code, which receives each profile as the
 * path string from CXICCProfile.getPath. Colours cross the boundary as double arrays, with RGB
 * scaled to 0..1, and the operation is chosen by an ICCTransformType integer. Results are rescaled
 * and optionally clipped here.
 */
package com.renrito.cxcolors;

import unnamed.LabColor;

public abstract class CXICCTransform {
    public enum ICCTransformType {
        RGB2RGB(0), RGB2Lab(1), Lab2RGB(2), RGB2CMYK(3), ImageRGB2ImageRGB(4);

        private final int value;

        ICCTransformType(int v) {
            value = v;
        }

        public static ICCTransformType[] getAll() {
            return new ICCTransformType[]{RGB2RGB, RGB2Lab, Lab2RGB, RGB2CMYK, ImageRGB2ImageRGB};
        }

        /**
         * This integer, not the ordinal, is what transformColor receives as transformType.
         */
        public static int getValue(ICCTransformType t) {
            return t.value;
        }
    }

    private static native void transformImage(byte[] sourceImage, byte[] targetImage, String srcProfilePath, String targetProfilePath);

    private static native double[] transformColor(double[] srcColor, int transformType, String srcProfilePath, String targetProfilePath);

    /**
     * Both buffers and both profile paths go straight to native code, and no size or format check
     * happens in Java.
     */
    public static void transformImageData(byte[] sourceImage, byte[] targetImage, CXICCProfile srcProfile, CXICCProfile targetProfile) {
        transformImage(sourceImage, targetImage, srcProfile.getPath(), targetProfile.getPath());
    }

    /**
     * The native result is treated as 0..1 and multiplied by 255. With clipping, 1.02 becomes
     * 260.1 and is capped at 255, while -0.01 becomes 0.
     */
    public static RGBColor transformRgbColor(RGBColor sourceRgbColor, boolean clipAfterTransform, CXICCProfile srcProfile, CXICCProfile targetProfile) {
        double[] normalizedColor = sourceRgbColor.toNormalizedArray();
        double[] trgColor = transformColor(normalizedColor, ICCTransformType.getValue(ICCTransformType.RGB2RGB), srcProfile.getPath(), targetProfile.getPath());
        if (clipAfterTransform) {
            double x = Math.min(255.0, Math.max(0.0, trgColor[0] * 255));
            double y = Math.min(255.0, Math.max(0.0, trgColor[1] * 255));
            double z = Math.min(255.0, Math.max(0.0, trgColor[2] * 255));
            return new RGBColor(x, y, z);
        } else {
            return new RGBColor(trgColor[0] * 255, trgColor[1] * 255, trgColor[2] * 255);
        }
    }

    /**
     * The Lab result is used unscaled. Clipping bounds L to 0..100 and a and b to -128..128, so an
     * a of -131.5 becomes -128.
     */
    public static LabColor transformToLab(RGBColor sourceRgbColor, boolean clipAfterTransform, CXICCProfile srcProfile, CXICCProfile targetProfile) {
        double[] normalizedSrcColor = sourceRgbColor.toNormalizedArray();

        double[] trgColor = transformColor(normalizedSrcColor, ICCTransformType.getValue(ICCTransformType.RGB2Lab), srcProfile.getPath(), targetProfile.getPath());

        if (clipAfterTransform) {
            double L = Math.min(100, Math.max(0, trgColor[0]));
            double a = Math.min(128, Math.max(-128, trgColor[1]));
            double b = Math.min(128, Math.max(-128, trgColor[2]));
            return new LabColor(L, a, b);
        } else {
            return new LabColor(trgColor[0], trgColor[1], trgColor[2]);
        }
    }
}
