/*
 * A CIE XYZ colour (Y of the reference white = 100) together with the reference white it is
 * relative to; also used for the reference whites themselves.
 */
package unnamed;

import java.util.Locale;

public class ColorTransformResult {
    public final double x;
    public final double y;
    public final double z;
    /**
     * Reference white of this XYZ value; null for a reference white itself.
     */
    public final ColorTransformResult white;

    public ColorTransformResult(double x, double y, double z) {
        this(x, y, z, null);
    }

    public ColorTransformResult(double x, double y, double z, ColorTransformResult white) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.white = white;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "XYZ - X=%.3f - Y=%.3f - Z=%.3f", x, y, z);
    }
}
