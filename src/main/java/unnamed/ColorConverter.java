/*
 * Colour conversions and colour differences used by the device code, the swatch import and the
 * colour tools: sensor gains, sRGB <-> XYZ <-> CIE Lab (D50 or D65 white, Bradford adaptation
 * between them), Lab <-> LCh, HSV -> RGB, and CIEDE2000 colour difference. RGB values are on a
 * 0..255 scale, XYZ is scaled so that the reference white has Y = 100.
 */
package unnamed;

import com.renrito.cxcolors.RGBColor;

public final class ColorConverter {
    private ColorConverter() {
    }

    /**
     * White of the Lab values the device measures (ICC connection space).
     */
    public static final ColorTransformResult FIRST_REFERENCE = ColorConstants.D50;
    /**
     * White that measured colours are adapted to (sRGB / daylight).
     */
    public static final ColorTransformResult SECOND_REFERENCE = ColorConstants.D65;

    private static final double EPSILON = 216.0 / 24389.0;
    private static final double KAPPA = 24389.0 / 27.0;

    // Bradford cone response matrix and its inverse.
    private static final double[][] BRADFORD = {
            {0.8951, 0.2664, -0.1614},
            {-0.7502, 1.7135, 0.0367},
            {0.0389, -0.0685, 1.0296}};
    private static final double[][] BRADFORD_INV = {
            {0.9869929, -0.1470543, 0.1599627},
            {0.4323053, 0.5183603, 0.0492912},
            {-0.0085287, 0.0400428, 0.9684867}};

    // Linear sRGB (D65) <-> XYZ (D65).
    private static final double[][] SRGB_TO_XYZ = {
            {0.4124564, 0.3575761, 0.1804375},
            {0.2126729, 0.7151522, 0.0721750},
            {0.0193339, 0.1191920, 0.9503041}};
    private static final double[][] XYZ_TO_SRGB = {
            {3.2404542, -1.5371385, -0.4985314},
            {-0.9692660, 1.8760108, 0.0415560},
            {0.0556434, -0.2040259, 1.0572252}};

    // Sensor gains

    /**
     * Gain around the black level: (value - black) * gain + black.
     */
    public static double applyGain(double value, double gain, double blackLevel) {
        return (value - blackLevel) * gain + blackLevel;
    }

    /**
     * Inverse of applyGain: (value - black) / gain + black.
     */
    public static double removeGain(double value, double gain, double blackLevel) {
        return (value - blackLevel) / gain + blackLevel;
    }

    // RGB

    private static double linearize(double channel255) {
        double c = channel255 / 255.0;
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static double compand(double linear) {
        double c = linear <= 0.0031308 ? 12.92 * linear : 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055;
        return c * 255.0;
    }

    private static double clamp255(double v) {
        return Math.max(0.0, Math.min(255.0, v));
    }

    private static double[] multiply(double[][] m, double[] v) {
        return new double[]{
                m[0][0] * v[0] + m[0][1] * v[1] + m[0][2] * v[2],
                m[1][0] * v[0] + m[1][1] * v[1] + m[1][2] * v[2],
                m[2][0] * v[0] + m[2][1] * v[1] + m[2][2] * v[2]};
    }

    private static double[] srgbToXyzD65(RGBColor rgb) {
        double[] xyz = multiply(SRGB_TO_XYZ, new double[]{linearize(rgb.red), linearize(rgb.green), linearize(rgb.blue)});
        return new double[]{xyz[0] * 100.0, xyz[1] * 100.0, xyz[2] * 100.0};
    }

    private static RGBColor xyzD65ToSrgb(double[] xyz) {
        double[] lin = multiply(XYZ_TO_SRGB, new double[]{xyz[0] / 100.0, xyz[1] / 100.0, xyz[2] / 100.0});
        return new RGBColor(clamp255(compand(lin[0])), clamp255(compand(lin[1])), clamp255(compand(lin[2])));
    }

    /**
     * sRGB to CIE XYZ (D65, Y of white = 100), returned in a LabColor as (X, Y, Z).
     */
    public static LabColor toXyz(RGBColor rgb) {
        double[] xyz = srgbToXyzD65(rgb);
        return new LabColor(xyz[0], xyz[1], xyz[2]);
    }

    /**
     * Euclidean distance of two RGB colours.
     */
    public static double colorDistance(RGBColor first, RGBColor second) {
        double dr = first.red - second.red;
        double dg = first.green - second.green;
        double db = first.blue - second.blue;
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    /**
     * HSV (hue in degrees, saturation and value 0..1) to RGB 0..255.
     */
    public static RGBColor fromHsv(HsvColor hsv) {
        double h = ((hsv.hue % 360.0) + 360.0) % 360.0 / 60.0;
        double s = Math.max(0.0, Math.min(1.0, hsv.saturation));
        double v = Math.max(0.0, Math.min(1.0, hsv.value));
        double c = v * s;
        double x = c * (1 - Math.abs(h % 2 - 1));
        double m = v - c;
        double r, g, b;
        switch ((int) Math.floor(h)) {
            case 0: r = c; g = x; b = 0; break;
            case 1: r = x; g = c; b = 0; break;
            case 2: r = 0; g = c; b = x; break;
            case 3: r = 0; g = x; b = c; break;
            case 4: r = x; g = 0; b = c; break;
            default: r = c; g = 0; b = x; break;
        }
        return new RGBColor((r + m) * 255.0, (g + m) * 255.0, (b + m) * 255.0);
    }

    // XYZ <-> Lab

    private static double[] adapt(double[] xyz, ColorTransformResult fromWhite, ColorTransformResult toWhite) {
        if (fromWhite == toWhite) {
            return xyz;
        }
        double[] src = multiply(BRADFORD, new double[]{fromWhite.x, fromWhite.y, fromWhite.z});
        double[] dst = multiply(BRADFORD, new double[]{toWhite.x, toWhite.y, toWhite.z});
        double[] cone = multiply(BRADFORD, xyz);
        cone[0] *= dst[0] / src[0];
        cone[1] *= dst[1] / src[1];
        cone[2] *= dst[2] / src[2];
        return multiply(BRADFORD_INV, cone);
    }

    private static LabColor xyzToLab(double[] xyz, ColorTransformResult white) {
        double fx = labF(xyz[0] / white.x);
        double fy = labF(xyz[1] / white.y);
        double fz = labF(xyz[2] / white.z);
        return new LabColor(116.0 * fy - 16.0, 500.0 * (fx - fy), 200.0 * (fy - fz));
    }

    private static double labF(double t) {
        return t > EPSILON ? Math.cbrt(t) : (KAPPA * t + 16.0) / 116.0;
    }

    private static double[] labToXyz(LabColor lab, ColorTransformResult white) {
        double fy = (lab.lightness + 16.0) / 116.0;
        double fx = fy + lab.greenRed / 500.0;
        double fz = fy - lab.blueYellow / 200.0;
        double xr = fx * fx * fx > EPSILON ? fx * fx * fx : (116.0 * fx - 16.0) / KAPPA;
        double yr = lab.lightness > KAPPA * EPSILON ? fy * fy * fy : lab.lightness / KAPPA;
        double zr = fz * fz * fz > EPSILON ? fz * fz * fz : (116.0 * fz - 16.0) / KAPPA;
        return new double[]{xr * white.x, yr * white.y, zr * white.z};
    }

    /**
     * Lab relative to the given reference white to XYZ (relative to the same white).
     */
    public static ColorTransformResult transform(LabColor lab, ColorTransformResult referenceWhite) {
        double[] xyz = labToXyz(lab, referenceWhite);
        return new ColorTransformResult(xyz[0], xyz[1], xyz[2], referenceWhite);
    }

    /**
     * XYZ to Lab relative to the given reference white, adapting the colour (Bradford) from its
     * own white first.
     */
    public static LabColor toLab(ColorTransformResult xyz, ColorTransformResult referenceWhite) {
        ColorTransformResult from = xyz.white == null ? referenceWhite : xyz.white;
        return xyzToLab(adapt(new double[]{xyz.x, xyz.y, xyz.z}, from, referenceWhite), referenceWhite);
    }

    /**
     * sRGB to Lab D50 (the Lab of the measurements and swatches).
     */
    public static LabColor toLab(RGBColor rgb) {
        return xyzToLab(adapt(srgbToXyzD65(rgb), ColorConstants.D65, ColorConstants.D50), ColorConstants.D50);
    }

    /**
     * Lab D50 to sRGB, clipped to 0..255.
     */
    public static RGBColor labToRgb(LabColor lab) {
        return xyzD65ToSrgb(adapt(labToXyz(lab, ColorConstants.D50), ColorConstants.D50, ColorConstants.D65));
    }

    /**
     * sRGB to Lab relative to D65 (2° observer), without adaptation.
     */
    public static LabColor cxSRGBToLAB_2D65(RGBColor rgb) {
        return xyzToLab(srgbToXyzD65(rgb), ColorConstants.D65);
    }

    /**
     * Lab relative to D65 (2° observer) to sRGB, clipped to 0..255.
     */
    public static RGBColor cxLABToSRGB_2D65(LabColor lab) {
        return xyzD65ToSrgb(labToXyz(lab, ColorConstants.D65));
    }

    // Lab <-> LCh

    /**
     * Hue angle of a Lab colour in degrees, 0..360.
     */
    public static double hue(LabColor lab) {
        double h = Math.toDegrees(Math.atan2(lab.blueYellow, lab.greenRed));
        return h < 0 ? h + 360.0 : h;
    }

    public static LchColor toLch(LabColor lab) {
        double chroma = Math.sqrt(lab.greenRed * lab.greenRed + lab.blueYellow * lab.blueYellow);
        return new LchColor(lab.lightness, chroma, hue(lab));
    }

    public static LabColor toLab(LchColor lch) {
        double h = Math.toRadians(lch.hue);
        return new LabColor(lch.lightness, lch.chroma * Math.cos(h), lch.chroma * Math.sin(h));
    }

    // Colour difference

    /**
     * CIEDE2000 colour difference of two Lab colours (kL = kC = kH = 1).
     */
    public static double deltaE(LabColor first, LabColor second) {
        double l1 = first.lightness, a1 = first.greenRed, b1 = first.blueYellow;
        double l2 = second.lightness, a2 = second.greenRed, b2 = second.blueYellow;

        double c1 = Math.sqrt(a1 * a1 + b1 * b1);
        double c2 = Math.sqrt(a2 * a2 + b2 * b2);
        double cMean = (c1 + c2) / 2.0;
        double cMean7 = Math.pow(cMean, 7);
        double g = 0.5 * (1 - Math.sqrt(cMean7 / (cMean7 + Math.pow(25.0, 7))));
        double a1p = (1 + g) * a1;
        double a2p = (1 + g) * a2;
        double c1p = Math.sqrt(a1p * a1p + b1 * b1);
        double c2p = Math.sqrt(a2p * a2p + b2 * b2);
        double h1p = hueAngle(b1, a1p);
        double h2p = hueAngle(b2, a2p);

        double dLp = l2 - l1;
        double dCp = c2p - c1p;
        double dhp;
        if (c1p * c2p == 0) {
            dhp = 0;
        } else if (Math.abs(h2p - h1p) <= 180) {
            dhp = h2p - h1p;
        } else if (h2p - h1p > 180) {
            dhp = h2p - h1p - 360;
        } else {
            dhp = h2p - h1p + 360;
        }
        double dHp = 2 * Math.sqrt(c1p * c2p) * Math.sin(Math.toRadians(dhp / 2.0));

        double lMean = (l1 + l2) / 2.0;
        double cpMean = (c1p + c2p) / 2.0;
        double hpMean;
        if (c1p * c2p == 0) {
            hpMean = h1p + h2p;
        } else if (Math.abs(h1p - h2p) <= 180) {
            hpMean = (h1p + h2p) / 2.0;
        } else if (h1p + h2p < 360) {
            hpMean = (h1p + h2p + 360) / 2.0;
        } else {
            hpMean = (h1p + h2p - 360) / 2.0;
        }

        double t = 1 - 0.17 * Math.cos(Math.toRadians(hpMean - 30))
                + 0.24 * Math.cos(Math.toRadians(2 * hpMean))
                + 0.32 * Math.cos(Math.toRadians(3 * hpMean + 6))
                - 0.20 * Math.cos(Math.toRadians(4 * hpMean - 63));
        double dTheta = 30 * Math.exp(-Math.pow((hpMean - 275) / 25.0, 2));
        double cpMean7 = Math.pow(cpMean, 7);
        double rc = 2 * Math.sqrt(cpMean7 / (cpMean7 + Math.pow(25.0, 7)));
        double lMean50 = (lMean - 50) * (lMean - 50);
        double sl = 1 + 0.015 * lMean50 / Math.sqrt(20 + lMean50);
        double sc = 1 + 0.045 * cpMean;
        double sh = 1 + 0.015 * cpMean * t;
        double rt = -Math.sin(Math.toRadians(2 * dTheta)) * rc;

        double termL = dLp / sl;
        double termC = dCp / sc;
        double termH = dHp / sh;
        return Math.sqrt(termL * termL + termC * termC + termH * termH + rt * termC * termH);
    }

    private static double hueAngle(double b, double ap) {
        if (b == 0 && ap == 0) {
            return 0;
        }
        double h = Math.toDegrees(Math.atan2(b, ap));
        return h < 0 ? h + 360 : h;
    }
}
