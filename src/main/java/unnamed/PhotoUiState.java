/*
 * Holds one photo's identity, timestamps, project link, image paths and an optional mask color
 * sample as an immutable value for UI code. It is built either from explicit fields or from a
 * Photo, whose getters are checked in argument order before the main constructor
 * stores them. loadBitmap turns the preview path into a Compose ImageBitmap, read either from
 * assets or from the app's files directory. equals and hashCode cover the same ten fields in the
 * same order, so states that are equal always share a hash code.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;
import java.util.Date;

public final class PhotoUiState {
    public final long id;
    public final String name;
    public final Date creationDate;
    public final Date modificationDate;
    public final String photoImageFileName;
    public final Long projectId;
    public final String originalImageFilePath;
    public final String maskImageFilePath;
    public final String previewImageFilePath;
    public final ColorSampleUiState maskColorSample;

    /**
     * projectId and maskColorSample are the only fields allowed to be null. The other references
     * go through ParamChecks before any field is assigned, and hashCode relies on that because it
     * calls hashCode on them directly.
     */
    public PhotoUiState(long id, String name, Date creationDate, Date modificationDate,
            String photoImageFileName, Long projectId, String originalImageFilePath, String maskImageFilePath,
            String previewImageFilePath, ColorSampleUiState maskColorSample) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(creationDate, "creationDate");
        Intrinsics.checkNotNullParameter(modificationDate, "modificationDate");
        Intrinsics.checkNotNullParameter(photoImageFileName, "photoImageFileName");
        Intrinsics.checkNotNullParameter(originalImageFilePath, "originalImageFilePath");
        Intrinsics.checkNotNullParameter(maskImageFilePath, "maskImageFilePath");
        Intrinsics.checkNotNullParameter(previewImageFilePath, "previewImageFilePath");
        this.id = id;
        this.name = name;
        this.creationDate = creationDate;
        this.modificationDate = modificationDate;
        this.photoImageFileName = photoImageFileName;
        this.projectId = projectId;
        this.originalImageFilePath = originalImageFilePath;
        this.maskImageFilePath = maskImageFilePath;
        this.previewImageFilePath = previewImageFilePath;
        this.maskColorSample = maskColorSample;
    }

    public final long getId() {
        return this.id;
    }

    public final ColorSampleUiState getMaskColorSample() {
        return this.maskColorSample;
    }

    public final String getPreviewImagePath() {
        return this.previewImageFilePath;
    }

    /**
     * Both branches use previewImageFilePath; isPreview only decides where that path is resolved.
     */
    public final ImageBitmap loadBitmap(Context context, boolean isPreview) {
        Intrinsics.checkNotNullParameter(context, "context");
        ImageBitmap result;
        if (isPreview) {
            // The asset bitmap is passed to ParamChecks before it is wrapped, while the file
            // branch below lets a failed decode through and returns null instead.
            Bitmap assetBitmap = BitmapLoader.getBitmapFromAsset(this.previewImageFilePath, context);
            Intrinsics.checkNotNullExpressionValue(assetBitmap, "getBitmapFromAsset(...)");
            result = AndroidImageBitmap_androidKt.asImageBitmap(assetBitmap);
        } else {
            // The path is taken as relative to context.getFilesDir(), the app's private files
            // directory.
            Bitmap fileBitmap = BitmapLoader.decodeFile(new File(context.getFilesDir(), this.previewImageFilePath));
            result = fileBitmap != null ? AndroidImageBitmap_androidKt.asImageBitmap(fileBitmap) : null;
        }

        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PhotoUiState)) {
            return false;
        } else {
            PhotoUiState state = (PhotoUiState)other;
            if (this.id != state.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, state.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.creationDate, state.creationDate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.modificationDate, state.modificationDate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.photoImageFileName, state.photoImageFileName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.projectId, state.projectId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.originalImageFilePath, state.originalImageFilePath)) {
                return false;
            } else if (!Intrinsics.areEqual(this.maskImageFilePath, state.maskImageFilePath)) {
                return false;
            } else if (!Intrinsics.areEqual(this.previewImageFilePath, state.previewImageFilePath)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.maskColorSample, state.maskColorSample);
            }
        }
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones, so id 1 gives 1 and the chain
        // starts at 1 * 31 + name.hashCode().
        int idHash = Long.hashCode(this.id);
        int result = (((idHash * 31 + this.name.hashCode()) * 31 + this.creationDate.hashCode()) * 31 + this.modificationDate.hashCode()) * 31 + this.photoImageFileName.hashCode();
        Long projectId = this.projectId;
        // A null projectId adds 0, as does a null maskColorSample on the return line, so states
        // missing either still hash consistently with equals.
        result = result * 31 + (projectId == null ? 0 : projectId.hashCode());
        // The trailing * 31 makes room for maskColorSample, which is added on the return line.
        result = (((result * 31 + this.originalImageFilePath.hashCode()) * 31 + this.maskImageFilePath.hashCode()) * 31 + this.previewImageFilePath.hashCode()) * 31;
        ColorSampleUiState maskColorSample = this.maskColorSample;
        return result + (maskColorSample == null ? 0 : maskColorSample.hashCode());
    }

    @Override
    public String toString() {
        // Copies the fields to locals before concatenating; the label in the output is spelled
        // PhotoUIState, not the class name.
        long id = this.id;
        String name = this.name;
        Date creationDate = this.creationDate;
        Date modificationDate = this.modificationDate;
        String photoImageFileName = this.photoImageFileName;
        Long projectId = this.projectId;
        String originalImageFilePath = this.originalImageFilePath;
        String maskImageFilePath = this.maskImageFilePath;
        String previewImageFilePath = this.previewImageFilePath;
        ColorSampleUiState maskColorSample = this.maskColorSample;
        return "PhotoUIState(id=" + id + ", name=" + name + ", creationDate=" + creationDate + ", modificationDate=" + modificationDate + ", photoImageFileName=" + photoImageFileName + ", projectId=" + projectId + ", originalImageFilePath=" + originalImageFilePath + ", maskImageFilePath=" + maskImageFilePath + ", previewImageFilePath=" + previewImageFilePath + ", maskColorSample=" + maskColorSample + ")";
    }

    /**
     * Java evaluates the arguments left to right, so requirePhoto checks photo before any getter
     * is called on it, and each checked(...) call runs in the order the fields are listed.
     */
    public PhotoUiState(Photo photo) {
        // getId() yields a Long that is unboxed with longValue() after its check. projectId is the
        // one getter passed through unchecked, matching the nullable field. The mask sample is
        // always wrapped in a new ColorSampleUiState with 0 as its second argument, so this
        // path never produces a null maskColorSample.
        this(checked(requirePhoto(photo).getId(), "getId(...)").longValue(),
                checked(photo.getName(), "getName(...)"),
                checked(photo.getCreationDate(), "getCreationDate(...)"),
                checked(photo.getModificationDate(), "getModificationDate(...)"),
                checked(photo.getPhotoImageFileName(), "getPhotoImageFileName(...)"),
                photo.getProjectId(),
                checked(photo.getOriginalImagePath(), "getOriginalImagePath(...)"),
                checked(photo.getMaskImagePath(), "getMaskImagePath(...)"),
                checked(photo.getPreviewImagePath(), "getPreviewImagePath(...)"),
                new ColorSampleUiState(checked(photo.getMaskColorSample(), "getMaskColorSample(...)"), 0));
    }

    // Checks the parameter before the delegating constructor reads from it.
    private static Photo requirePhoto(Photo photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        return photo;
    }

    // Checks a getter result inline so it can be passed to the delegating constructor.
    private static <T> T checked(T value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
        return value;
    }
}
