/*
 * Holds the screen-facing copy of a Swatch: its ids, name, logo path, colours per page, a
 * custom-swatch flag and one SwatchPageUiState per page, plus a mutable status and
 * search-selection flag. The Swatch constructor maps every page, while Companion.fromSwatch does
 * not map pages at all. Both paths first let the primary constructor set status to Enabled and
 * selection to true, then overwrite both from the Swatch. equals and hashCode ignore status and
 * isSelectedForSearch, and toImageBitmap turns the logo file into a Compose ImageBitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;

import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchFilters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SwatchUiState {
    public static final int PAGE_LIMIT;
    public static final Companion Companion = new Companion(null);
    public final long swatchId;
    public final long swatchServerId;
    public final String swatchInAppId;
    public final String swatchName;
    public final String swatchLogoFilePath;
    public final int swatchColorsPerPage;
    public final boolean swatchColorInfosEnabled;
    /**
     * The Swatch constructor fills this with SwatchPageUiState objects in page order. equals
     * compares it and hashCode includes it.
     */
    public final List<SwatchPageUiState> swatchPageUIStateList;
    /**
     * Holds a Swatch.Status integer value. It is mutable and left out of equals, hashCode and
     * toString, so changing it never changes equality.
     */
    public int status;
    public boolean isSelectedForSearch;
    /**
     * Place of the swatch in the swatch lists, lowest first; SwatchStore assigns it.
     */
    public int sortOrder;

    static {
        PAGE_LIMIT = 8;
    }

    /**
     * Name, logo path and page list go through Intrinsics.checkNotNullParameter, but swatchInAppID does not and may be
     * null. status starts at Enabled and isSelectedForSearch at true until a caller overwrites
     * them.
     */
    public SwatchUiState(long swatchID, long swatchServerID, String swatchInAppID, String swatchName, String swatchLogoFilePath, int swatchColorsPerPage, boolean swatchColorInfosEnabled, List<SwatchPageUiState> swatchPageUIStateList) {
        Intrinsics.checkNotNullParameter(swatchName, "swatchName");
        Intrinsics.checkNotNullParameter(swatchLogoFilePath, "swatchLogoFilePath");
        Intrinsics.checkNotNullParameter(swatchPageUIStateList, "swatchPageUIStateList");
        this.swatchId = swatchID;
        this.swatchServerId = swatchServerID;
        this.swatchInAppId = swatchInAppID;
        this.swatchName = swatchName;
        this.swatchLogoFilePath = swatchLogoFilePath;
        this.swatchColorsPerPage = swatchColorsPerPage;
        this.swatchColorInfosEnabled = swatchColorInfosEnabled;
        this.swatchPageUIStateList = swatchPageUIStateList;
        this.status = Swatch.Status.Enabled.getValue();
        this.isSelectedForSearch = true;
    }

    public SwatchUiState(Swatch swatch) {
        // Arguments are evaluated left to right, so requireSwatch sees swatch before any getter is
        // called on it. The custom flag comes from SwatchFilters.isCustomSwatch and the pages from
        // toPageStates.
        this(checkedValue(requireSwatch(swatch).getId(), "getId(...)").longValue(),
                checkedValue(swatch.getSwatchServerId(), "getSwatchServerId(...)").longValue(),
                swatch.getSwatchInappId(),
                checkedValue(swatch.getName(), "getName(...)"),
                checkedValue(swatch.getLogoPath(), "getLogoPath(...)"),
                checkedValue(swatch.getColorsPerPage(), "getColorsPerPage(...)").intValue(),
                SwatchFilters.isCustomSwatch(swatch),
                toPageStates(swatch));
        // This runs after this(...), so the swatch's own status replaces the Enabled default. The
        // next lines likewise replace the true selection default.
        Number status = swatch.getStatus();
        Intrinsics.checkNotNullExpressionValue(status, "getStatus(...)");
        this.status = status.intValue();
        Boolean isSelectedForSearch = swatch.getIsSelectedForSearch();
        Intrinsics.checkNotNullExpressionValue(isSelectedForSearch, "getIsSelectedForSearch(...)");
        this.isSelectedForSearch = isSelectedForSearch;
    }

    // Null checks run before the delegating constructor call.
    private static Swatch requireSwatch(Swatch swatch) {
        Intrinsics.checkNotNullParameter(swatch, "swatch");
        return swatch;
    }

    /**
     * Returns value unchanged after handing it and the getter text to Intrinsics.checkNotNullExpressionValue, so the call
     * fits inside an argument expression.
     */
    private static <T> T checkedValue(T value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
        return value;
    }

    private static List<SwatchPageUiState> toPageStates(Swatch swatch) {
        Iterable iterable = swatch.getSwatchPages();
        Intrinsics.checkNotNullExpressionValue(iterable, "getSwatchPages(...)");
        // The initial capacity comes from collectionSizeOrDefault with 10 as its second argument.
        // An empty page collection yields an empty list.
        int size = iterable instanceof Collection ? ((Collection) iterable).size() : 10;
        ArrayList<SwatchPageUiState> list = new ArrayList<>(size);
        for (SwatchPage page : (Iterable<SwatchPage>) iterable) {
            // Each page goes to Intrinsics.checkNotNull and is then wrapped, one SwatchPageUiState per page,
            // keeping page order.
            Intrinsics.checkNotNull(page);
            list.add(new SwatchPageUiState(page));
        }
        return list;
    }

    public final long getSwatchId() {
        return this.swatchId;
    }

    public final long id() {
        return this.swatchId;
    }

    public final int sortOrder() {
        return this.sortOrder;
    }

    public final boolean isSelectedForSearch() {
        return this.isSelectedForSearch;
    }

    public final String getSwatchName() {
        return this.swatchName;
    }

    public final List<SwatchPageUiState> getSwatchPageUIStateList() {
        return this.swatchPageUIStateList;
    }

    public final long getSwatchServerId() {
        return this.swatchServerId;
    }

    public final int getStatus() {
        return this.status;
    }

    public final boolean isEnabled() {
        // Only Enabled and ActivateFromWeb count as enabled. Any other value, including ones given
        // to setStatus, gives false.
        return this.status == Swatch.Status.Enabled.getValue() || this.status == Swatch.Status.ActivateFromWeb.getValue();
    }

    public final void setSelectedForSearch(boolean z) {
        this.isSelectedForSearch = z;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once. Otherwise every constructor field is compared,
        // reference fields through Intrinsics.areEqual, while status and isSelectedForSearch are ignored.
        if (this != obj) {
            if (!(obj instanceof SwatchUiState)) {
                return false;
            }
            SwatchUiState other = (SwatchUiState) obj;
            if (this.swatchId != other.swatchId) {
                return false;
            }
            if (this.swatchServerId != other.swatchServerId) {
                return false;
            }
            if (!Intrinsics.areEqual(this.swatchInAppId, other.swatchInAppId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.swatchName, other.swatchName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.swatchLogoFilePath, other.swatchLogoFilePath)) {
                return false;
            }
            if (this.swatchColorsPerPage != other.swatchColorsPerPage) {
                return false;
            }
            if (this.swatchColorInfosEnabled != other.swatchColorInfosEnabled) {
                return false;
            }
            if (!Intrinsics.areEqual(this.swatchPageUIStateList, other.swatchPageUIStateList)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Folds the fields that equals compares with the multiplier 31, using 0 for a null
        // swatchInAppId, so equal objects hash alike. For example, ids 1 and 2 give (1*31+2)*31 =
        // 1023 before the string fields are added.
        int result2 = ((Long.hashCode(this.swatchId) * 31) + Long.hashCode(this.swatchServerId)) * 31;
        String str = this.swatchInAppId;
        if (str == null) {
            result = 0;
        } else {
            result = str.hashCode();
        }
        return ((((((((((result2 + result) * 31) + this.swatchName.hashCode()) * 31) + this.swatchLogoFilePath.hashCode()) * 31) + Integer.hashCode(this.swatchColorsPerPage)) * 31) + Boolean.hashCode(this.swatchColorInfosEnabled)) * 31) + this.swatchPageUIStateList.hashCode();
    }

    @Override
    public String toString() {
        // The label and names read SwatchUIState and ...ID rather than the Java field spelling.
        // Status and selection are not printed.
        return "SwatchUIState(swatchID=" + this.swatchId + ", swatchServerID=" + this.swatchServerId + ", swatchInAppID=" + this.swatchInAppId + ", swatchName=" + this.swatchName + ", swatchLogoFilePath=" + this.swatchLogoFilePath + ", swatchColorsPerPage=" + this.swatchColorsPerPage + ", swatchColorInfosEnabled=" + this.swatchColorInfosEnabled + ", swatchPageUIStateList=" + this.swatchPageUIStateList + ')';
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The page list is an empty list instead of the swatch's pages. Getter results
         * are checked in the order read, and status and selection are applied through the setters
         * after construction, replacing the Enabled and true defaults.
         */
        public final SwatchUiState fromSwatch(Swatch swatch) {
            Intrinsics.checkNotNullParameter(swatch, "swatch");
            Number id = swatch.getId();
            Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
            long swatchId = id.longValue();
            Number swatchServerID = swatch.getSwatchServerId();
            Intrinsics.checkNotNullExpressionValue(swatchServerID, "getSwatchServerId(...)");
            long swatchServerId = swatchServerID.longValue();
            String swatchInAppId = swatch.getSwatchInappId();
            String swatchName = swatch.getName();
            Intrinsics.checkNotNullExpressionValue(swatchName, "getName(...)");
            String swatchLogoFilePath = swatch.getLogoPath();
            Intrinsics.checkNotNullExpressionValue(swatchLogoFilePath, "getLogoPath(...)");
            Number colorsPerPage = swatch.getColorsPerPage();
            Intrinsics.checkNotNullExpressionValue(colorsPerPage, "getColorsPerPage(...)");
            int colorsPerPage2 = colorsPerPage.intValue();
            boolean isCustomSwatch = SwatchFilters.isCustomSwatch(swatch);
            List<SwatchPageUiState> swatchPageUIStateList = Collections.emptyList();
            SwatchUiState swatchUiState = new SwatchUiState(swatchId, swatchServerId, swatchInAppId, swatchName, swatchLogoFilePath, colorsPerPage2, isCustomSwatch, swatchPageUIStateList);
            Number status = swatch.getStatus();
            Intrinsics.checkNotNullExpressionValue(status, "getStatus(...)");
            swatchUiState.setStatus(status.intValue());
            Boolean isSelectedForSearch = swatch.getIsSelectedForSearch();
            Intrinsics.checkNotNullExpressionValue(isSelectedForSearch, "getIsSelectedForSearch(...)");
            swatchUiState.setSelectedForSearch(isSelectedForSearch.booleanValue());
            return swatchUiState;
        }
    }

    /**
     * Same as Companion.fromSwatch, callable on the class.
     */
    public static SwatchUiState fromSwatch(Swatch swatch) {
        return Companion.fromSwatch(swatch);
    }

    public final void setStatus(int i) {
        this.status = i;
    }

    /**
     * With fromAsset true the logo path is loaded only as an asset, and with false
     * getBitmapFromSandboxFileOrAsset is used. Either bitmap goes through Intrinsics.checkNotNullExpressionValue before
     * asImageBitmap wraps it.
     */
    public final ImageBitmap toImageBitmap(Context context, boolean fromAsset) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (fromAsset) {
            Bitmap bitmapFromAsset = BitmapLoader.getBitmapFromAsset(this.swatchLogoFilePath, context);
            Intrinsics.checkNotNullExpressionValue(bitmapFromAsset, "getBitmapFromAsset(...)");
            return AndroidImageBitmap_androidKt.asImageBitmap(bitmapFromAsset);
        }
        Bitmap bitmapFromSandboxFileOrAsset = BitmapLoader.getBitmapFromSandboxFileOrAsset(this.swatchLogoFilePath, context);
        Intrinsics.checkNotNullExpressionValue(bitmapFromSandboxFileOrAsset, "getBitmapFromSandboxFileOrAsset(...)");
        return AndroidImageBitmap_androidKt.asImageBitmap(bitmapFromSandboxFileOrAsset);
    }
}
