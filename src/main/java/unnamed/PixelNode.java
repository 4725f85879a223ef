/*
 * One pixel of the painting fill: its index in the image, the growth step (depth) it was reached
 * at, and whether it is still an open edge that can spread further.
 */
package unnamed;

public class PixelNode {
    public int index;
    public int depth;
    public boolean open;
}
