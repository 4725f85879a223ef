/*
 * Layout of a shared page, in page units: margins, the logo/header band, the footer band, the
 * swatch row and its labels, and the text scale. PdfPageSpec lays out an A4 PDF page at 72 units
 * per inch, BitmapPageSpec the image a single colour sample is shared as.
 */
package unnamed;

public abstract class PageSpec {
    private final float pageWidth;
    private final float margin;
    private final float topMargin;
    private final float bottomMargin;
    private final float leftMargin;
    private final float rightMargin;
    private final float compactMargin;
    private final float logoHeight;
    private final float headerHeight;
    private final float footerHeight;
    private final float swatchHeight;
    private final float labelAreaHeight;
    private final float columnSpacing;
    private final float rowHeight;
    private final float rowSpacing;
    private final float scale;

    protected PageSpec(float pageWidth, float margin, float compactMargin, float logoHeight, float headerHeight,
                       float footerHeight, float swatchHeight, float labelAreaHeight, float columnSpacing,
                       float rowHeight, float rowSpacing, float scale) {
        this.pageWidth = pageWidth;
        this.margin = margin;
        this.topMargin = margin;
        this.bottomMargin = margin;
        this.leftMargin = margin;
        this.rightMargin = margin;
        this.compactMargin = compactMargin;
        this.logoHeight = logoHeight;
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
        this.swatchHeight = swatchHeight;
        this.labelAreaHeight = labelAreaHeight;
        this.columnSpacing = columnSpacing;
        this.rowHeight = rowHeight;
        this.rowSpacing = rowSpacing;
        this.scale = scale;
    }

    public float getPageWidth() { return pageWidth; }
    public float getMargin() { return margin; }
    public float getTopMargin() { return topMargin; }
    public float getBottomMargin() { return bottomMargin; }
    public float getLeftMargin() { return leftMargin; }
    public float getRightMargin() { return rightMargin; }
    public float getCompactMargin() { return compactMargin; }
    public float getLogoHeight() { return logoHeight; }
    public float getHeaderHeight() { return headerHeight; }
    public float getFooterHeight() { return footerHeight; }
    public float getSwatchHeight() { return swatchHeight; }
    public float getLabelAreaHeight() { return labelAreaHeight; }
    public float getColumnSpacing() { return columnSpacing; }
    public float getRowHeight() { return rowHeight; }
    /** Room below a swatch row for its labels, before the next row. */
    public float getRowSpacing() { return rowSpacing; }
    /** Gap between the colour columns of a project PDF row. */
    public float getSwatchScale() { return columnSpacing; }
    /** Text scale: label sizes are multiples of it. */
    public float getScale() { return scale; }
    public float getFontScale() { return scale; }
}
