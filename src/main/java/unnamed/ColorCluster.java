/*
 * One colour cluster of a frame: its mean colour (0..255) and its rank, the number of pixels in it.
 */
package unnamed;

public final class ColorCluster {
    public final double red;
    public final double green;
    public final double blue;
    public final int rank;

    public ColorCluster(double red, double green, double blue, int rank) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.rank = rank;
    }
}
