/*
 * The image a colour sample is shared as: 1200 pixels wide, a 120-pixel header band with the
 * logo, a 400-pixel swatch row, room for its labels and a footer band, text at twice the PDF size.
 */
package unnamed;

public final class BitmapPageSpec extends PageSpec {
    public static final BitmapPageSpec INSTANCE = new BitmapPageSpec();

    private BitmapPageSpec() {
        super(1200f, 40f, 16f, 80f, 120f, 60f, 400f, 180f, 16f, 400f, 180f, 2f);
    }
}
