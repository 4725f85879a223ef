/*
 * Builds a shareable PDF of a project and hands it to other apps. buildProjectPdf first gives each
 * loadable attachment its own page, then lays colour samples out as fixed-height rows, opening
 * each page with drawSampleHeader at the top and drawPageHeader's rule, disclaimer, app name and
 * timestamp at the bottom. Both of those draw text through drawAlignedText and lines through
 * drawRuledLine. The contact name under the title comes from loadVCardBase64, which reads the
 * vCard through the contacts provider, and from fetchContactVCard and contactDisplayName, which
 * parse it. writePdfToCache stores the bytes as a .pdf in the cache directory, and sharePdfFile
 * offers that file in a send chooser.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.projects.data.models.Project;
import com.renrito.colorcatch.projects.data.models.ProjectUtilsKt;
import com.renrito.nipponpaintcolourcreations.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.FormattedName;
import ezvcard.property.StructuredName;

import java.nio.charset.StandardCharsets;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class PdfShareUtils {
    // A4 size (8.27 x 11.69 inches) scaled by the given units per inch.
    public static final Pair scalePageSize(int dpi) {
        double scale = dpi;
        // Each side is truncated to an int, so 72 units per inch gives 595 by 841, the page size
        // buildProjectPdf uses.
        return new Pair(Integer.valueOf((int) (8.27d * scale)), Integer.valueOf((int) (scale * 11.69d)));
    }

    public static final void drawRuledLine(Canvas canvas, float length, PointF start) {
        // A fresh Paint, 1 unit wide, is built on every call; the line is horizontal, running from
        // start to start.x + length at the same y.
        Paint paint = new Paint();
        paint.setColor(-7829368);
        paint.setStrokeWidth(1.0f);
        float x = start.x;
        float y = start.y;
        canvas.drawLine(x, y, x + length, y, paint);
    }

    /**
     * Lays the text out in a StaticLayout as wide as bounds, truncated to int, and draws it with
     * its top-left at the bounds corner. The paint's own alignment is forced to LEFT so only the
     * layout alignment applies. Nothing clips to the bounds' height, so text that wraps past it
     * draws below bounds.bottom.
     */
    public static final void drawAlignedText(Canvas canvas, String text, RectF bounds, Paint paint, boolean alignRight) {
        Paint.Align align = Paint.Align.LEFT;
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextAlign(align);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, (int) bounds.width()).setAlignment(alignRight ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL).build();
        Intrinsics.checkNotNullExpressionValue(layout, "build(...)");
        // save and restore keep the translation from leaking into later drawing on the shared page
        // canvas.
        canvas.save();
        // The layout is exactly (int) bounds.width() wide, so the right-aligned branch lands
        // within a unit of bounds.left. For example, bounds 10.5 to 110.9 give a width of 100 and
        // an x of 10.9. Right alignment itself comes from ALIGN_OPPOSITE.
        canvas.translate(alignRight ? bounds.right - layout.getWidth() : bounds.left, bounds.top);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the first vCard for the project's contact, or null when the identifier is null, no
     * vCard text comes back, parsing yields no cards, or anything throws. Every failure is logged
     * under ProjectSharing instead of being propagated.
     */
    public static final VCard fetchContactVCard(Project project) {
        long longValue;
        Intrinsics.checkNotNullParameter(project, "<this>");
        if (project.getContactIdentifier() == null) {
            Log.e("ProjectSharing", "Invalid contactIdentifier: " + project.getContactIdentifier());
            return null;
        }
        try {
            try {
                longValue = project.getContactIdentifier();
            } catch (NumberFormatException unused) {
                Log.e("ProjectSharing", "Invalid contact identifier format: " + project.getContactIdentifier());
                return null;
            }
            // The Base64 text from loadVCardBase64 is decoded and handed to the vCard parser; a
            // null or empty string is treated as not found.
            String encodedVCard = loadVCardBase64(longValue);
            if (encodedVCard != null && encodedVCard.length() > 0) {
                List<VCard> cards = Ezvcard.parse(new String(Base64.decode(encodedVCard, 0), StandardCharsets.UTF_8)).all();
                Intrinsics.checkNotNull(cards);
                // cards.isEmpty() ^ true is a plain negation, so an empty parse result gives null
                // instead of an index error.
                return cards.isEmpty() ^ true ? cards.get(0) : null;
            }
            Log.e("ProjectSharing", "VCard not found for contactId: " + longValue);
            return null;
        } catch (Exception e) {
            Log.e("ProjectSharing", "Error fetching contact: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Prefers the structured given and family names, joined by a space and trimmed. It falls back
     * to the formatted name only when both are empty, and returns an empty string when there is no
     * vCard at all.
     */
    public static final String contactDisplayName(Project project) {
        String givenName;
        String familyName;
        Intrinsics.checkNotNullParameter(project, "<this>");
        VCard vCard = fetchContactVCard(project);
        if (vCard == null) {
            return "";
        }
        StructuredName structuredName = vCard.getStructuredName();
        if (structuredName == null || (givenName = structuredName.getGiven()) == null) {
            givenName = "";
        }
        StructuredName structuredName2 = vCard.getStructuredName();
        if (structuredName2 == null || (familyName = structuredName2.getFamily()) == null) {
            familyName = "";
        }
        FormattedName formattedName = vCard.getFormattedName();
        String formatted = "";
        // A formatted-name property whose value is null also yields an empty string.
        if (formattedName != null && (formatted = (String) formattedName.getValue()) == null) {
            formatted = "";
        }
        // Example: given name Ann with no family name gives "Ann " trimmed to "Ann"; if both are
        // empty, the formatted name is returned as is.
        return (givenName.length() > 0 || familyName.length() > 0) ? StringsKt.trim((CharSequence) (givenName + " " + familyName)).toString() : formatted;
    }

    // Reads the contact's vCard and returns it Base64-encoded, or null when it cannot be read.
    public static final String loadVCardBase64(long contactId) {
        // Negative ids are turned away before the content resolver is touched.
        if (contactId < 0) {
            return null;
        }
        ContentResolver contentResolver = ColorcatchApplication.getAppContext().getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        // The contact row is looked up by _id only to read its lookup key, because the vCard URI
        // built below is keyed by that lookup key.
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, "_id = ?", new String[]{String.valueOf(contactId)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("lookup");
                    if (columnIndex == -1) {
                        Log.e("ProjectSharing", "LOOKUP_KEY column not found");
                        // Each early return closes the cursor itself, since these exits skip the
                        // close that follows the try block.
                        CloseableKt.closeFinally(cursor, null);
                        return null;
                    }
                    String lookupKey = cursor.getString(columnIndex);
                    if (lookupKey == null) {
                        CloseableKt.closeFinally(cursor, null);
                        return null;
                    }
                    Uri vCardUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
                    Intrinsics.checkNotNullExpressionValue(vCardUri, "withAppendedPath(...)");
                    try {
                        // The descriptor is opened read-only. An Exception while opening or
                        // reading it is logged and turns into null; other throwables reach the
                        // outer handler, which closes the cursor and rethrows.
                        AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(vCardUri, "r");
                        if (descriptor != null) {
                            String encoded;
                            try {
                                FileInputStream inputStream = descriptor.createInputStream();
                                Intrinsics.checkNotNullExpressionValue(inputStream, "createInputStream(...)");
                                // The whole vCard is read into memory and then Base64-encoded with
                                // flags 0.
                                encoded = Base64.encodeToString(readAllBytes(inputStream), 0);
                            } catch (Throwable descriptorError) {
                                CloseableKt.closeFinally(descriptor, descriptorError);
                                throw descriptorError;
                            }
                            CloseableKt.closeFinally(descriptor, null);
                            CloseableKt.closeFinally(cursor, null);
                            return encoded;
                        }
                    } catch (Exception e) {
                        Log.e("ProjectSharing", "Error retrieving VCard: " + e.getMessage(), e);
                        CloseableKt.closeFinally(cursor, null);
                        return null;
                    }
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable cursorError) {
                CloseableKt.closeFinally(cursor, cursorError);
                throw cursorError;
            }
            CloseableKt.closeFinally(cursor, null);
        }
        // This is reached when the cursor is null, has no rows, or the descriptor comes back null,
        // so the one message covers all three cases.
        Log.e("ProjectSharing", "No contact found for ID: " + contactId);
        return null;
    }

    /**
     * Shares through a content URI from FileProvider, so the file must lie under a path exposed
     * for FileUtils.getAuthority(context). getUriForFile sits outside the try, so a path the
     * provider does not expose throws to the caller.
     */
    public static final void sharePdfFile(Context context, File pdfFile) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pdfFile, "pdfFile");
        Uri uriForFile = FileProvider.getUriForFile(context, FileUtils.getAuthority(context), pdfFile);
        Intrinsics.checkNotNullExpressionValue(uriForFile, "getUriForFile(...)");
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("application/pdf");
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        intent.setFlags(1);
        try {
            // Any failure to start the chooser shows a toast instead of propagating.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_as_pdf)));
        } catch (Exception unused) {
            Toast.makeText(context, "No PDF viewer found", 0).show();
        }
    }

    /**
     * Draws the page's bottom band: a ruled line, a disclaimer on the left, and the app name with
     * the current time right-aligned on the right. z picks the layout's side margins or fixed
     * 2-unit ones.
     */
    public static final void drawPageHeader(Project project, Canvas canvas, RectF pageSize, boolean z, PageSpec configLayout) {
        float leftMargin;
        float rightMargin;
        Intrinsics.checkNotNullParameter(project, "<this>");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(pageSize, "pageSize");
        Intrinsics.checkNotNullParameter(configLayout, "configLayout");
        // The timestamp is taken at draw time in the default locale, so each page shows when it
        // was drawn.
        String format = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(new Date());
        // The text size is six times the layout's font scale, and the same value lifts the band
        // off the bottom edge.
        float fontScale = configLayout.getFontScale() * 6.0f;
        if (z) {
            leftMargin = configLayout.getLeftMargin();
        } else {
            leftMargin = 2.0f;
        }
        if (z) {
            rightMargin = configLayout.getRightMargin();
        } else {
            rightMargin = 2.0f;
        }
        // Example: an 841-unit page, font scale 1 (text size 6) and a bottom margin of 36 put the
        // rule at 841 - 6 - 36 - 4 = 795, with both text boxes spanning 800 to 830.
        float height = ((pageSize.height() - fontScale) - configLayout.getBottomMargin()) - 4.0f;
        drawRuledLine(canvas, (pageSize.width() - leftMargin) - rightMargin, new PointF(leftMargin, height));
        Context appContext = ColorcatchApplication.getAppContext();
        String string = appContext.getResources().getString(R.string.due_to_technical_limitations_colors_seen_here_may_not_accurately_reflect_paint_colors_to_confirm_your_color_choices_refer_to_your_color_cards);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        Paint disclaimerPaint = new Paint();
        disclaimerPaint.setTextSize(fontScale);
        Typeface typeface = Typeface.DEFAULT;
        disclaimerPaint.setTypeface(Typeface.create(typeface, 0));
        disclaimerPaint.setColor(-7829368);
        // The disclaimer box stops 100 units short of the right margin, while the app-name box
        // that follows is the rightmost 200 units.
        drawAlignedText(canvas, string, new RectF(leftMargin, height + 5.0f, (pageSize.width() - rightMargin) - 100.0f, height + 35.0f), disclaimerPaint, false);
        String string2 = appContext.getResources().getString(R.string.app_name_full);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        RectF rectF = new RectF((pageSize.width() - rightMargin) - 200.0f, height + 5, pageSize.width() - rightMargin, height + 35.0f);
        Paint datePaint = new Paint();
        datePaint.setTextSize(fontScale);
        datePaint.setTypeface(Typeface.create(typeface, 0));
        datePaint.setColor(-7829368);
        // The app name and date share one box on two lines, right-aligned through
        // drawAlignedText's alignRight.
        drawAlignedText(canvas, string2 + "\n" + format, rectF, datePaint, true);
    }

    /**
     * Draws the top band: the logo scaled to the layout's logo height and pinned to the right
     * margin. With z true it also draws the project name, contact name, project description and a
     * rule beneath them.
     */
    public static final void drawSampleHeader(Project project, Canvas canvas, RectF pageSize, boolean z, PageSpec configLayout) {
        float top;
        float right;
        Intrinsics.checkNotNullParameter(project, "<this>");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(pageSize, "pageSize");
        Intrinsics.checkNotNullParameter(configLayout, "configLayout");
        Paint paint = new Paint();
        Context appContext = ColorcatchApplication.getAppContext();
        Bitmap logo = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.sharing_logo);
        // A logo resource that fails to decode leaves the logo out, and the rest still draws.
        if (logo != null) {
            // Scaling by logo height over bitmap height fixes the drawn height while keeping the
            // logo's aspect ratio.
            float scale = configLayout.getLogoHeight() / logo.getHeight();
            float logoWidth = logo.getWidth() * scale;
            if (z) {
                top = configLayout.getTopMargin();
            } else {
                top = configLayout.getCompactMargin();
            }
            if (z) {
                right = configLayout.getRightMargin();
            } else {
                right = configLayout.getCompactMargin();
            }
            canvas.drawBitmap(logo, null, new RectF((pageSize.width() - right) - logoWidth, top, pageSize.width() - right, configLayout.getLogoHeight() + top), paint);
        }
        if (z) {
            Paint titlePaint = new Paint();
            titlePaint.setTextSize(14.0f);
            titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, 1));
            titlePaint.setColor(-16777216);
            Paint detailPaint = new Paint();
            detailPaint.setTextSize(12.0f);
            detailPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
            detailPaint.setColor(-12303292);
            String projectName = project.getName();
            if (projectName == null) {
                // A project with no name gets one from nextDefaultName instead of a blank title.
                projectName = ProjectUtilsKt.nextDefaultName(project, appContext);
            }
            drawAlignedText(canvas, projectName, new RectF(configLayout.getLeftMargin(), configLayout.getTopMargin(), (pageSize.width() - configLayout.getLeftMargin()) - configLayout.getRightMargin(), configLayout.getTopMargin() + configLayout.getLogoHeight()), titlePaint, false);
            // textSize records how much vertical room the contact line took, 0 without a contact,
            // so the description moves up to fill the gap.
            float textSize = 0.0f;
            // This check and contactDisplayName each run their own contact query.
            if (fetchContactVCard(project) != null) {
                // With the title at size 14, the contact line spans top + 16 to top + 28. The
                // description then starts at top + 28, or at top + 16 without a contact, and its
                // box is five detail lines (60 units) tall.
                drawAlignedText(canvas, contactDisplayName(project), new RectF(configLayout.getLeftMargin(), configLayout.getTopMargin() + titlePaint.getTextSize() + 2.0f, (pageSize.width() - configLayout.getLeftMargin()) - configLayout.getRightMargin(), configLayout.getTopMargin() + titlePaint.getTextSize() + 2.0f + detailPaint.getTextSize()), detailPaint, false);
                textSize = detailPaint.getTextSize();
            }
            if (!ProjectUtilsKt.isEmpty(project)) {
                drawAlignedText(canvas, ProjectUtilsKt.describe(project), new RectF(configLayout.getLeftMargin(), configLayout.getTopMargin() + titlePaint.getTextSize() + 2.0f + textSize, (pageSize.width() - configLayout.getLeftMargin()) - configLayout.getRightMargin(), configLayout.getTopMargin() + titlePaint.getTextSize() + 2.0f + textSize + (detailPaint.getTextSize() * 5)), detailPaint, false);
            }
            // The rule sits 12 units below the logo band; buildProjectPdf starts sample rows at
            // logo bottom plus 20, so 8 units under it.
            drawRuledLine(canvas, (pageSize.width() - configLayout.getLeftMargin()) - configLayout.getRightMargin(), new PointF(configLayout.getLeftMargin(), configLayout.getTopMargin() + configLayout.getLogoHeight() + 12.0f));
        }
    }

    /**
     * Copies the stream to memory 4096 bytes at a time until read returns -1. The stream is not
     * closed here; the caller owns it.
     */
    public static final byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            if (-1 != read) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                return byteArray;
            }
        }
    }

    /**
     * Writes the bytes to filename.pdf in the cache directory, replacing any file of that name,
     * and returns the file. The stream is closed on both paths, and any failure, including
     * IOException, is rethrown unchecked through sneakyThrow.
     */
    public static final File writePdfToCache(Context context, byte[] pdfData, String filename) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pdfData, "pdfData");
        Intrinsics.checkNotNullParameter(filename, "filename");
        try {
            File file = new File(context.getCacheDir(), filename + ".pdf");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(pdfData);
                Unit unit = Unit.INSTANCE;
            } catch (Throwable writeError) {
                CloseableKt.closeFinally(fileOutputStream, writeError);
                throw writeError;
            }
            CloseableKt.closeFinally(fileOutputStream, null);
            return file;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static final byte[] buildProjectPdf(Project project) {
        Intrinsics.checkNotNullParameter(project, "<this>");
        PdfDocument pdfDocument = new PdfDocument();
        Pair scalePageSize = scalePageSize(72);
        int intValue = ((Number) scalePageSize.getFirst()).intValue();
        int intValue2 = ((Number) scalePageSize.getSecond()).intValue();
        RectF rectF = new RectF(0.0f, 0.0f, intValue, intValue2);
        List attachments = project.getAttachments();
        if (attachments != null) {
            List<Photo> list = CollectionsKt.toList(attachments);
            if (list != null) {
                for (Photo attachment : list) {
                    Intrinsics.checkNotNull(attachment);
                    Bitmap loadBitmap = AttachmentRenderer.loadBitmap(attachment);
                    if (loadBitmap != null) {
                        // Page numbers count the pages already in the document. An attachment
                        // whose bitmap fails to load gets no page.
                        PdfDocument.PageInfo create = new PdfDocument.PageInfo.Builder(intValue, intValue2, pdfDocument.getPages().size() + 1).create();
                        Intrinsics.checkNotNull(create);
                        AttachmentRenderer.drawToPage(attachment, loadBitmap, rectF, pdfDocument, create);
                    }
                }
            }
        }
        List colorSamples = project.getColorSamples();
        if (colorSamples != null) {
            List<ColorSample> list2 = CollectionsKt.toList(colorSamples);
            if (list2 != null) {
                float height = rectF.height();
                PdfPageSpec pdfLayout = PdfPageSpec.INSTANCE;
                // Rows fit into the height left after the top margin, logo band, 20-unit gap,
                // footer and bottom margin, divided by one row plus its spacing and truncated.
                // With, say, height 841, margins 36, logo 40, footer 30, row 50 and spacing 10:
                // (841 - 36 - 40 - 20 - 30 - 36) / 60 = 679 / 60, giving 11 rows.
                int rowsPerPage = (int) ((((((height - pdfLayout.getTopMargin()) - pdfLayout.getLogoHeight()) - 20.0f) - pdfLayout.getFooterHeight()) - pdfLayout.getBottomMargin()) / (pdfLayout.getRowHeight() + pdfLayout.getRowSpacing()));
                float rowTop = pdfLayout.getTopMargin() + pdfLayout.getLogoHeight() + 20.0f;
                PdfDocument.Page page = null;
                int index = 0;
                int rowOnPage = 0;
                for (Object obj : list2) {
                    int nextIndex = index + 1;
                    // Guards against the running index wrapping past Integer.MAX_VALUE.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    ColorSample colorSample = (ColorSample) obj;
                    // rowOnPage is 0 for the first sample and after every finished page, so a page
                    // is always started before page is dereferenced below.
                    if (rowOnPage == 0) {
                        page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(intValue, intValue2, pdfDocument.getPages().size() + 1).create());
                        Canvas canvas = page.getCanvas();
                        Intrinsics.checkNotNullExpressionValue(canvas, "getCanvas(...)");
                        drawSampleHeader(project, canvas, rectF, true, pdfLayout);
                        // rowTop resets to just under the header band on every new page.
                        rowTop = pdfLayout.getTopMargin() + pdfLayout.getLogoHeight() + 20.0f;
                    }
                    RectF rowBounds = new RectF(pdfLayout.getLeftMargin(), rowTop, rectF.width() - pdfLayout.getRightMargin(), rowTop + pdfLayout.getRowHeight());
                    Intrinsics.checkNotNull(colorSample);
                    Intrinsics.checkNotNull(page);
                    PdfDocument.Page currentPage = page;
                    Canvas canvas2 = currentPage.getCanvas();
                    Intrinsics.checkNotNullExpressionValue(canvas2, "getCanvas(...)");
                    ColorSampleRenderer.drawSwatchRow(colorSample, canvas2, rowBounds, pdfLayout.getSwatchScale(), pdfLayout);
                    // The bottom band is drawn once per page, on its first row, after that row's
                    // swatch.
                    if (rowOnPage == 0) {
                        Canvas canvas3 = currentPage.getCanvas();
                        Intrinsics.checkNotNullExpressionValue(canvas3, "getCanvas(...)");
                        drawPageHeader(project, canvas3, rectF, true, pdfLayout);
                    }
                    rowTop += pdfLayout.getRowHeight() + pdfLayout.getRowSpacing();
                    rowOnPage++;
                    // A page is finished when it is full or after the last sample. With 25 samples
                    // and 11 rows per page, the pages hold 11, 11 and 3 rows.
                    if (rowOnPage == rowsPerPage || index == CollectionsKt.getLastIndex(list2)) {
                        pdfDocument.finishPage(currentPage);
                        rowOnPage = 0;
                    }
                    index = nextIndex;
                }
            }
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            pdfDocument.writeTo(byteArrayOutputStream);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        // The document is closed only once writeTo has put its bytes into the buffer.
        pdfDocument.close();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
        return byteArray;
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so the unchecked cast never fails and
        // the original throwable escapes as is. The RuntimeException return type only lets callers
        // write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
