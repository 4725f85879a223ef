/*
 * Holds a CIE L*a*b* colour as three doubles, with helpers that clamp values to the commented
 * ranges, a way to turn L* back into Y, and a fixed-locale text form.
 */
package unnamed;

import java.util.Locale;

public class LabColor {
    // or L*, lightness from black (0) to white (100)
    public double lightness;
    // a*, green (-128) to red (+128).
    public double greenRed;
    // b*, blue (-128)  to yellow (+128).
    public double blueYellow;

    public LabColor(double L, double A, double B) {
        lightness = L;
        greenRed = A;
        blueYellow = B;
    }

    public LabColor(){
        lightness = 0;
        greenRed = 0;
        blueYellow = 0;
    }

    /**
     * Clamping works by bounding each side in turn; e.g. 120 becomes 100 and -5 becomes 0.
     */
    public static double clampL(double x) {
        return Math.max(0, Math.min(100, x));
    }
    public static double clampAB(double x){
        return Math.max(-128, Math.min(128, x));
    }

    // Y component from Lab L*
    public double computeY() {
        // invert Lab to Y
        return ColorConstants.whitePoint.y * (lightness > 8 ? Math.pow((lightness + 16) / 116, 3) : lightness * 27.0 / 24389.0);
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return String.format(Locale.US, "LabColor - L=%.2f - A=%.2f - B=%.2f", lightness, greenRed, blueYellow);
    }
}
