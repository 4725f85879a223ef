/*
 * A CMYK colour, each channel in percent (0-100), -10 meaning "not given".
 */
package unnamed;

public class CmykColor {
    public double cyan;
    public double magenta;
    public double yellow;
    public double black;

    public CmykColor(double cyan, double magenta, double yellow, double black) {
        this.cyan = cyan;
        this.magenta = magenta;
        this.yellow = yellow;
        this.black = black;
    }
}
