/*
 * HSV colour: hue in degrees (0..360), saturation and value in 0..1.
 */
package unnamed;

public class HsvColor {
    public double hue;
    public double saturation;
    public double value;

    public HsvColor(double hue, double saturation, double value) {
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
    }
}
