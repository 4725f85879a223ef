/*
 * Immutable UI state for one pre-paint photo: an id, a mask colour sample and two image paths. It
 * can be built directly or from a PrePaintPhoto, whose getters are checked and unwrapped
 * inside the delegating constructor call. Only the preview path is ever loaded. loadImageBitmap
 * reads it either as an asset or as a file under the app's files directory, then wraps the Bitmap
 * for Compose. Value equality covers all four fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class PrePaintPhotoUiState {
    public final long id;
    public final ColorSampleUiState maskColorSample;
    /**
     * Kept only for equality and toString; loadImageBitmap never reads it.
     */
    public final String originalImageFilePath;
    public final String previewImageFilePath;

    public PrePaintPhotoUiState(long id, ColorSampleUiState maskColorSample, String originalImageFilePath, String previewImageFilePath) {
        Intrinsics.checkNotNullParameter(maskColorSample, "maskColorSample");
        Intrinsics.checkNotNullParameter(originalImageFilePath, "originalImageFilePath");
        Intrinsics.checkNotNullParameter(previewImageFilePath, "previewImageFilePath");
        this.id = id;
        this.maskColorSample = maskColorSample;
        this.originalImageFilePath = originalImageFilePath;
        this.previewImageFilePath = previewImageFilePath;
    }

    public final long getId() {
        return this.id;
    }

    public final ColorSampleUiState getMaskColorSample() {
        return this.maskColorSample;
    }

    /**
     * With fromAsset true, the preview path goes to BitmapLoader.getBitmapFromAsset as given.
     * Otherwise it is resolved against context.getFilesDir(), so a path such as previews/a.png
     * becomes <filesDir>/previews/a.png. Either Bitmap passes through checkNotNullExpressionValue before it is wrapped.
     */
    public final ImageBitmap loadImageBitmap(Context context, boolean fromAsset) {
        Bitmap bitmap;
        Intrinsics.checkNotNullParameter(context, "context");
        if (fromAsset) {
            bitmap = BitmapLoader.getBitmapFromAsset(this.previewImageFilePath, context);
            Intrinsics.checkNotNullExpressionValue(bitmap, "getBitmapFromAsset(...)");
        } else {
            bitmap = BitmapLoader.decodeFile(new File(context.getFilesDir(), this.previewImageFilePath));
            Intrinsics.checkNotNullExpressionValue(bitmap, "getBitmapFromFile(...)");
        }
        return AndroidImageBitmap_androidKt.asImageBitmap(bitmap);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrePaintPhotoUiState)) {
            return false;
        }
        PrePaintPhotoUiState prePaintPhotoUiState = (PrePaintPhotoUiState) other;
        if (this.id != prePaintPhotoUiState.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maskColorSample, prePaintPhotoUiState.maskColorSample)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originalImageFilePath, prePaintPhotoUiState.originalImageFilePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.previewImageFilePath, prePaintPhotoUiState.previewImageFilePath)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same four fields that equals compares, with multiplier 31, so equal states hash
     * alike.
     */
    public int hashCode() {
        return (((((Long.hashCode(this.id) * 31) + this.maskColorSample.hashCode()) * 31) + this.originalImageFilePath.hashCode()) * 31) + this.previewImageFilePath.hashCode();
    }

    public String toString() {
        long id = this.id;
        ColorSampleUiState maskColorSample = this.maskColorSample;
        String originalImageFilePath = this.originalImageFilePath;
        String previewImageFilePath = this.previewImageFilePath;
        return "PrePaintPhotoUIState(id=" + id + ", maskColorSample=" + maskColorSample + ", originalImageFilePath=" + originalImageFilePath + ", previewImageFilePath=" + previewImageFilePath + ")";
    }

    public PrePaintPhotoUiState(PrePaintPhoto prePaintPhoto) {
        // Each getter result goes through checkedValue before use, and for the id this happens
        // before longValue unboxes it. The mask sample is wrapped in a new ColorSampleUiState with
        // 0 as its second argument.
        this(checkedValue(checkedParameter(prePaintPhoto).getId(), "getId(...)").longValue(),
                new ColorSampleUiState(checkedValue(prePaintPhoto.getMaskColorSample(), "getMaskColorSample(...)"), 0),
                checkedValue(prePaintPhoto.getOriginalImagePath(), "getOriginalImagePath(...)"),
                checkedValue(prePaintPhoto.getPreviewImagePath(), "getPreviewImagePath(...)"));
    }

    // Null checks that can run inside the delegating constructor call.
    private static PrePaintPhoto checkedParameter(PrePaintPhoto prePaintPhoto) {
        Intrinsics.checkNotNullParameter(prePaintPhoto, "prePaintPhoto");
        return prePaintPhoto;
    }

    /**
     * Generic, so each getter keeps its own type: the String paths pass straight through and the
     * Long id can be unboxed afterwards.
     */
    private static <T> T checkedValue(T value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
        return value;
    }
}
