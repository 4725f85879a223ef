/*
 * Draws a ColorSample as a row of colour columns with labels, either into a bitmap sized from
 * BitmapPageSpec or onto a single PDF page laid out with PdfPageSpec and returned as bytes. Both
 * entry points follow the same order: the sample header when a project exists, then drawSwatchRow,
 * then the page header. drawSwatchRow splits its rectangle evenly among the colours. For each
 * column it paints the fill or texture, the code and name labels, a wrapped swatch and page note,
 * and an optional effect line, taking the text direction from Customization.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.customization.Customization;
import com.renrito.colorcatch.projects.data.models.Project;
import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.colorcatch.textures.data.models.Texture;
import com.renrito.nipponpaintcolourcreations.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class ColorSampleRenderer {

  public static final Bitmap renderBitmap(ColorSample sample) {
    Intrinsics.checkNotNullParameter(sample, "<this>");
    BitmapPageSpec spec = BitmapPageSpec.INSTANCE;
    float pageWidth = spec.getPageWidth();
    // Height is the sum of every vertical band in the spec, so the bitmap holds exactly one
    // header, swatch row, label area and footer between the top and bottom margins.
    float pageHeight = spec.getMargin() + spec.getHeaderHeight() + spec.getSwatchHeight()
        + spec.getLabelAreaHeight() + spec.getFooterHeight() + spec.getBottomMargin();
    Bitmap bitmap = Bitmap.createBitmap((int) pageWidth, (int) pageHeight, Bitmap.Config.ARGB_8888);
    Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
    Canvas canvas = new Canvas(bitmap);
    // Fills the whole bitmap first, so the transparent pixels of a new ARGB_8888 bitmap do not
    // show through.
    canvas.drawColor(-1);
    Project project = sample.getProject();
    if (project != null) {
      RectF pageBounds = new RectF(0.0f, 0.0f, pageWidth, pageHeight);
      PdfShareUtils.drawSampleHeader(project, canvas, pageBounds, false, spec);
    }
    RectF swatchRect =
        new RectF(
            spec.getMargin(),
            spec.getMargin() + spec.getHeaderHeight(),
            pageWidth - spec.getMargin(),
            spec.getMargin() + spec.getHeaderHeight() + spec.getSwatchHeight());
    float space = spec.getColumnSpacing();
    drawSwatchRow(sample, canvas, swatchRect, space, spec);
    Project project2 = sample.getProject();
    if (project2 != null) {
      RectF pageBounds2 = new RectF(0.0f, 0.0f, pageWidth, pageHeight);
      PdfShareUtils.drawPageHeader(project2, canvas, pageBounds2, false, spec);
    }
    return bitmap;
  }

  public static final byte[] toPdfBytes(ColorSample sample) {
    try {
      Intrinsics.checkNotNullParameter(sample, "<this>");
      PdfDocument document = new PdfDocument();
      // The pair from scalePageSize(72) sets the PDF page size and the bounds passed to the header
      // calls, while the swatch row is placed from PdfPageSpec values.
      Pair<Integer, Integer> size = PdfShareUtils.scalePageSize(72);
      int docW = size.getFirst().intValue();
      int docH = size.getSecond().intValue();
      RectF pageBounds = new RectF(0.0f, 0.0f, docW, docH);
      PdfDocument.PageInfo pageInfo =
          new PdfDocument.PageInfo.Builder(docW, docH, document.getPages().size() + 1).create();
      PdfDocument.Page page = document.startPage(pageInfo);
      Canvas canvas = page.getCanvas();
      Project project = sample.getProject();
      if (project != null) {
        Intrinsics.checkNotNull(canvas);
        PdfShareUtils.drawSampleHeader(project, canvas, pageBounds, true, PdfPageSpec.INSTANCE);
      }
      PdfPageSpec spec = PdfPageSpec.INSTANCE;
      // Starts the row 20 units below the header band. For example, a top margin of 40 and a
      // header of 60 put the top at 120 and the bottom at 120 plus the swatch height.
      float swatchTop = spec.getTopMargin() + spec.getHeaderHeight() + 20.0f;
      RectF swatchRect =
          new RectF(
              spec.getLeftMargin(),
              swatchTop,
              spec.getPageWidth() - spec.getRightMargin(),
              spec.getSwatchHeight() + swatchTop);
      float space = spec.getColumnSpacing();
      Intrinsics.checkNotNull(canvas);
      drawSwatchRow(sample, canvas, swatchRect, space, spec);
      Project project2 = sample.getProject();
      if (project2 != null) {
        PdfShareUtils.drawPageHeader(project2, canvas, pageBounds, true, spec);
      }
      // finishPage must come before writeTo, which rejects a document that still has a page open;
      // close releases the document once the bytes are in the stream.
      document.finishPage(page);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      document.writeTo(baos);
      document.close();
      byte[] bytes = baos.toByteArray();
      Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");
      return bytes;
    } catch (Throwable thrown) {
      // Any failure, including a checked IOException from writeTo, leaves the method unchanged
      // through sneakyThrow, so the signature declares no exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /** Rethrows any throwable, checked or not, without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates as is. The
    // RuntimeException return type only lets callers write throw sneakyThrow(t); the method never
    // returns normally.
    throw (T) thrown;
  }

  public static final void drawSwatchRow(
      ColorSample sample, Canvas canvas, RectF rect, float space, PageSpec layoutConfig) {
    Intrinsics.checkNotNullParameter(sample, "<this>");
    Intrinsics.checkNotNullParameter(canvas, "canvas");
    Intrinsics.checkNotNullParameter(rect, "rect");
    Intrinsics.checkNotNullParameter(layoutConfig, "layoutConfig");
    Paint fillPaint = new Paint();
    List<Color2> swatchColors = sample.getColors();
    // A null colour list counts as zero, and then the drawing loop below never runs.
    int count = swatchColors != null ? swatchColors.size() : 0;
    Context appContext = ColorcatchApplication.Companion.getAppContext();
    float fontSize = layoutConfig.getScale() * 11.0f;
    // 1 when the color code must always go on its own line
    int forceSecondLine;
    // Text shrinks as columns narrow. Two columns use 11 times the scale, three or four use 9, and
    // five use 8 and also force the code onto its own line; any other count keeps 11.
    switch (count) {
      case 2:
        fontSize = layoutConfig.getScale() * 11.0f;
        forceSecondLine = 0;
        break;
      case 3:
      case 4:
        fontSize = 9.0f * layoutConfig.getScale();
        forceSecondLine = 0;
        break;
      case 5:
        fontSize = 8.0f * layoutConfig.getScale();
        forceSecondLine = 1;
        break;
      default:
        forceSecondLine = 0;
        break;
    }
    Paint paintBold = new Paint();
    // Right alignment makes bold text end at its x coordinate, which the same-line code in the
    // right-to-left branch relies on to finish at the column's right edge.
    paintBold.setTextAlign(
        Customization.INSTANCE.isRightToLeft()
            ? Paint.Align.RIGHT
            : Paint.Align.LEFT);
    paintBold.setTextSize(fontSize);
    paintBold.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, 1));
    paintBold.setColor(-16777216);
    Paint paintNormal = new Paint();
    paintNormal.setTextAlign(Paint.Align.LEFT);
    paintNormal.setTextSize(fontSize);
    paintNormal.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
    paintNormal.setColor(-12303292);
    Paint paintSmall = new Paint(paintNormal);
    // Note text runs two scaled units smaller than the labels; at scale 1, for example, 9 becomes
    // 7.
    paintSmall.setTextSize(fontSize - (layoutConfig.getScale() * 2.0f));
    paintSmall.setColor(-7829368);

    Paint effectPaint = new Paint(paintNormal);
    effectPaint.setTextSize(fontSize - layoutConfig.getScale() * 2.0f);
    // Columns share the width left after count minus one gaps. For a width of 500, a space of 10
    // and three colours, each column is 160 wide, starting at left, left plus 170 and left plus
    // 340.
    float colW = (rect.width() - (count - 1) * space) / count;
    float xOffset = rect.left;
    List<Color2> colors = sample.getColors();
    if (colors != null) {
      for (Color2 item : colors) {
        SwatchColor color = item.getSwatchColor();
        // Entries without a swatch colour draw nothing and leave xOffset where it is.
        if (color == null) {
          continue;
        }

        RectF colRect = new RectF(xOffset, rect.top, xOffset + colW, rect.bottom);
        Bitmap customTexture = color.getColorImage();
        // A texture on the swatch colour replaces the solid fill. Otherwise the fill is painted
        // and the sample item's own texture, if any, is tiled over it.
        if (customTexture != null) {
          Shader.TileMode tileMode = Shader.TileMode.REPEAT;
          // Repeats in both directions; tiles align to the canvas origin, not to the column
          // corner.
          BitmapShader shader = new BitmapShader(customTexture, tileMode, tileMode);
          Paint texturePaint = new Paint();
          texturePaint.setAntiAlias(true);
          texturePaint.setShader(shader);
          canvas.drawRect(colRect, texturePaint);
        } else {
          fillPaint.setColor(SwatchColorUtils.toColorInt(color));
          canvas.drawRect(colRect, fillPaint);
          Texture texture = item.getTexture();
          if (texture != null) {
            Bitmap textureBitmap = texture.getBitmap();
            if (textureBitmap != null) {
              Shader.TileMode tileMode = Shader.TileMode.REPEAT;
              BitmapShader shader = new BitmapShader(textureBitmap, tileMode, tileMode);
              Paint texturePaint = new Paint();
              texturePaint.setAntiAlias(true);
              texturePaint.setShader(shader);
              canvas.drawRect(colRect, texturePaint);
            }
          }
        }

        // Labels start 4 units under the swatch row. Each drawText baseline is the line's top plus
        // the bold text size, so the glyphs sit inside that line.
        float labelTop = rect.bottom + 4.0f;
        boolean rtl = Customization.INSTANCE.isRightToLeft();
        String swatchName = null;
        // Stays 0 when the labels fit on one line. It becomes one bold line height plus 2 when a
        // second label line is used, which pushes the note and effect lines down.
        float offsetY = 0.0f;
        // Right-to-left puts the name first and the code after it, or below it when it does not fit
        labels:
        {
          if (rtl) {
            String name = color.getName2();
            if (name != null) {
              RectF nameRect = new RectF(xOffset, labelTop, xOffset + colW, labelTop + paintBold.getTextSize());
              canvas.drawText(name, nameRect.left, nameRect.top + paintBold.getTextSize(), paintNormal);
              float nameWidth = paintNormal.measureText(name);
              String code = color.getName();
              Unit drawn;
              if (code != null) {
                // The name is measured with the normal paint and the code with the bold one.
                // Together they must fit strictly inside the column, unless five columns force the
                // split.
                if (nameWidth + paintBold.measureText(code) < colW && forceSecondLine == 0) {
                  canvas.drawText(code, nameRect.right, nameRect.top + paintBold.getTextSize(), paintBold);
                } else {
                  offsetY = paintBold.getTextSize() + 2.0f;
                  float codeTop = labelTop + offsetY;
                  RectF codeRect = new RectF(xOffset, codeTop, xOffset + colW, paintBold.getTextSize() + codeTop);
                  canvas.drawText(code, codeRect.left, codeRect.top + paintBold.getTextSize(), paintNormal);
                }
                drawn = Unit.INSTANCE;
              } else {
                drawn = null;
              }
              // Leaving the block here keeps the code-only path below from drawing the code a
              // second time.
              if (drawn != null) {
                break labels;
              }
            }
            // Reached when the name or the code is missing; the code, if present, goes on the
            // first line in bold.
            String code = color.getName();
            if (code != null) {
              RectF codeRect = new RectF(xOffset, labelTop, xOffset + colW, paintBold.getTextSize() + labelTop);
              canvas.drawText(code, codeRect.right, codeRect.top + paintBold.getTextSize(), paintBold);
              Unit unit = Unit.INSTANCE;
            }
          } else {
            String code = color.getName();
            if (code != null) {
              RectF codeRect =
                  new RectF(xOffset, labelTop, xOffset + colW, paintBold.getTextSize() + labelTop);
              canvas.drawText(
                  code, codeRect.left, codeRect.top + paintBold.getTextSize(), paintBold);
            }

            String name = color.getName2();
            if (name != null) {
              if (name.length() != 0) {
                offsetY = paintBold.getTextSize() + 2.0f;
                float nameTop = labelTop + offsetY;
                RectF subRect = new RectF(xOffset, nameTop, xOffset + colW, paintBold.getTextSize() + nameTop);
                canvas.drawText(name, subRect.left, subRect.top + paintBold.getTextSize(), paintNormal);
              }

              Unit unit = Unit.INSTANCE;
            }
          }
        }

        SwatchPage page = SwatchColorUtils.findPage(color);
        String pageSuffix;
        if (page != null && page.hasContent()) {
          // The leading newline puts the page on its own line of the wrapped note. For example,
          // swatch "Classic" and page "12" give "Classic", a line break, then the localized page
          // label, ": " and "12".
          pageSuffix = "\n" + appContext.getString(R.string.page) + ": " + page.getDisplayName();
        } else {
          pageSuffix = "";
        }

        Swatch swatch = color.getSwatch();
        if (swatch != null) {
          swatchName = swatch.getName();
        }

        String metaText = (swatchName == null ? "" : swatchName) + pageSuffix;
        // The note starts one bold line plus 4 below the label top, and further down by offsetY
        // when a second label line was drawn.
        float metaTop = labelTop + paintBold.getTextSize() + 4.0f + offsetY;
        RectF meta1Rect = new RectF(xOffset, metaTop, xOffset + colW, metaTop + paintSmall.getTextSize() * 2.0f);
        TextPaint staticTextPaint = new TextPaint(paintSmall);
        // Wraps the note to the column width, so long swatch names break instead of running into
        // the next column.
        StaticLayout staticLayout =
            StaticLayout.Builder.obtain(metaText, 0, metaText.length(), staticTextPaint, (int) meta1Rect.width())
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
        Intrinsics.checkNotNullExpressionValue(staticLayout, "build(...)");
        // StaticLayout draws from the origin, so the canvas moves to the note's corner and is
        // restored afterwards to keep the translation off the next column.
        canvas.save();
        canvas.translate(meta1Rect.left, meta1Rect.top);
        staticLayout.draw(canvas);
        canvas.restore();
        Texture texture = item.getTexture();
        if (texture != null) {
          String label = appContext.getString(R.string.effect);
          String textureName = TextureAssets.getLocalizedString(appContext, texture.getName());
          String textureMetaText = label + ": " + (textureName != null ? textureName : "");
          // Places the effect line three label steps below the label top. With bold text 11,
          // labelTop 200 and offsetY 13, its top is 200 + 39 + 13 = 252.
          float effectY = labelTop + (paintBold.getTextSize() + 2.0f) * 3.0f + offsetY;
          RectF effectRect =
              new RectF(
                  xOffset,
                  effectY,
                  xOffset + colW,
                  effectY + effectPaint.getTextSize());
          canvas.drawText(
              textureMetaText, effectRect.left, effectRect.top + effectPaint.getTextSize(), effectPaint);
        }

        xOffset += colW + space;
      }
    }
  }
}
