/*
 * Reference whites (CIE 1931 2° observer, Y = 100). Lab values in the app are relative to D50,
 * the white of the ICC profile connection space.
 */
package unnamed;

public final class ColorConstants {
    private ColorConstants() {
    }

    public static final ColorTransformResult D50 = new ColorTransformResult(96.422, 100.0, 82.521);
    public static final ColorTransformResult D65 = new ColorTransformResult(95.047, 100.0, 108.883);

    public static final ColorTransformResult whitePoint = D50;
}
