/*
 * One photo of a project on its own PDF page: the painted preview (or the photo itself) scaled to
 * fit inside the page margins, centred, keeping its proportions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;

public abstract class AttachmentRenderer {

    /**
     * The preview path is read under the files directory with the application context; the result
     * is null when the path is null or unreadable, and drawToPage needs a non-null bitmap.
     */
    public static Bitmap loadBitmap(Photo photo) {
        return BitmapLoader.loadBitmap(photo.getPreviewImagePath(), ColorcatchApplication.getAppContext());
    }

    public static void drawToPage(Photo photo, Bitmap bitmap, RectF pageBounds, PdfDocument document, PdfDocument.PageInfo pageInfo) {
        // The page is both started and finished in this method, and PdfDocument allows one open
        // page at a time, so the caller must not have a page open.
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        PdfPageSpec spec = PdfPageSpec.INSTANCE;
        float maxWidth = pageBounds.width() - spec.getLeftMargin() - spec.getRightMargin();
        float maxHeight = pageBounds.height() - spec.getTopMargin() - spec.getBottomMargin();
        // The smaller ratio makes both sides fit inside the margins; for example, a 1000×500
        // bitmap in a 500×500 area gives min(0.5, 1.0) = 0.5, which draws it at 500×250.
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        // The image is centred in the whole page bounds, not in the area inside the margins.
        float left = pageBounds.left + (pageBounds.width() - width) / 2f;
        float top = pageBounds.top + (pageBounds.height() - height) / 2f;
        // FILTER_BITMAP_FLAG smooths the bitmap as it is scaled.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), paint);
        document.finishPage(page);
    }
}
