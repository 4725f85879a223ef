/*
 * A4 PDF page (595 x 841 units): 36-unit margins, an 80-unit logo band with the project name,
 * contact and address, a 30-unit footer, and 60-unit swatch rows with 80 units for their labels.
 */
package unnamed;

public final class PdfPageSpec extends PageSpec {
    public static final PdfPageSpec INSTANCE = new PdfPageSpec();

    private PdfPageSpec() {
        super(595f, 36f, 8f, 80f, 80f, 30f, 150f, 80f, 8f, 60f, 80f, 1f);
    }
}
