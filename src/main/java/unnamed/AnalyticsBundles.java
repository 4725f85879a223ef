/*
 * Turns colors, color samples, photos and projects into Android Bundles of string entries for
 * analytics. The lowest-level builders produce a "swatchcolor" key. Each level above copies those
 * keys under an index or fixed prefix, so a project yields keys like "photo_0_color_1_swatchcolor"
 * or "cs_2_color_0_swatchcolor". The photo and project builders pass their result through limit,
 * which keeps at most 25 entries; the color, sample and prepaint photo bundles are returned whole.
 * Domain models and UI state objects are handled by parallel methods that differ only in which
 * fields feed the label.
 */
package unnamed;

import android.os.Bundle;

import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.projects.data.models.Project;
import com.renrito.colorcatch.textures.data.models.Texture;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class AnalyticsBundles {
    /**
     * Builds a one-entry bundle under "swatchcolor" from the display name and the color space
     * value in parentheses. The texture part, " | " plus the texture name, is added only when a
     * texture is set, so "Ivory (RGB)" becomes "Ivory (RGB) | Linen".
     */
    public static final Bundle colorBundle(Color2 color) {
        Intrinsics.checkNotNullParameter(color, "color");
        Bundle bundle = new Bundle();
        String label = color.getSwatchColor().getName() + " (" + color.getSwatchColor().getSwatch().getName() + ")";
        Texture texture = color.getTexture();
        String textureLabel = texture == null ? "" : " | " + texture.getName();
        bundle.putString("swatchcolor", label + textureLabel);
        return bundle;
    }

    /**
     * Produces the same single "swatchcolor" entry as colorBundle, but labelled from the swatch
     * code and the string form of the color space object instead of the display name and its
     * value.
     */
    public static final Bundle colorUiStateBundle(ColorUIState colorUIState) {
        Intrinsics.checkNotNullParameter(colorUIState, "colorUIState");
        Bundle bundle = new Bundle();
        String label = colorUIState.getSwatchColor2().getName() + " (" + colorUIState.getSwatchColor2().getSwatchName() + ")";
        ColorTexture texture = colorUIState.getTexture2();
        String textureLabel = texture == null ? "" : " | " + texture.getTextureName();
        bundle.putString("swatchcolor", label + textureLabel);
        return bundle;
    }

    /**
     * Flattens every color of the sample into one bundle, prefixing each color's keys with
     * "color_" and its zero-based position; two colors give "color_0_swatchcolor" and
     * "color_1_swatchcolor". An empty color list yields an empty bundle.
     */
    public static final Bundle colorSampleUiStateBundle(ColorSampleUiState colorSampleUIState) {
        Intrinsics.checkNotNullParameter(colorSampleUIState, "colorSampleUIState");
        Bundle bundle = new Bundle();
        int colorIdx = 0;
        Iterator it = colorSampleUIState.getColors().iterator();
        while (it.hasNext()) {
            int nextColorIdx = colorIdx + 1;
            ColorUIState colorUIState = (ColorUIState) it.next();
            Bundle colorBundle = colorUiStateBundle(colorUIState);
            for (String key : colorBundle.keySet()) {
                bundle.putString("color_" + colorIdx + "_" + key, colorBundle.getString(key));
            }
            colorIdx = nextColorIdx;
        }
        return bundle;
    }

    /**
     * Model-side twin of colorSampleUiStateBundle: it uses colorBundle for each color and the same
     * "color_N_" prefixing.
     */
    public static final Bundle colorSampleBundle(ColorSample colorSample) {
        Intrinsics.checkNotNullParameter(colorSample, "colorSample");
        Bundle bundle = new Bundle();
        int colorIdx = 0;
        Iterator it = colorSample.getColors().iterator();
        while (it.hasNext()) {
            int nextColorIdx = colorIdx + 1;
            Color2 color = (Color2) it.next();
            Bundle colorBundle = colorBundle(color);
            for (String key : colorBundle.keySet()) {
                bundle.putString("color_" + colorIdx + "_" + key, colorBundle.getString(key));
            }
            colorIdx = nextColorIdx;
        }
        return bundle;
    }

    /**
     * Describes one photo by its id as a string, its name, the fixed content type "photo_" and the
     * owning project's UUID. A mask sample, if present, adds its color keys with a "mask_" prefix,
     * as in "mask_color_0_swatchcolor".
     */
    public static final Bundle photoBundle(Photo photo, Project project) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        Intrinsics.checkNotNullParameter(project, "project");
        Bundle bundle = new Bundle();
        bundle.putString("item_id", String.valueOf(photo.getId()));
        bundle.putString("item_name", photo.getName());
        bundle.putString("content_type", "photo_");
        bundle.putString("project_uuid", project.getProjectUUID());
        ColorSample sample = photo.getMaskColorSample();
        if (sample != null) {
            Bundle colorBundle = colorSampleBundle(sample);
            for (String key : colorBundle.keySet()) {
                bundle.putString("mask_" + key, colorBundle.getString(key));
            }
        }
        // limit takes keys in the order keySet returns them, so which entries survive the cap of
        // 25 is decided there, not by the order of the putString calls above.
        return limit(bundle, 25);
    }

    /**
     * Not passed through limit; item_name joins the directory's name and the file name with "/".
     */
    public static final Bundle prepaintPhotoBundle(PrePaintPhoto photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        Bundle bundle = new Bundle();
        bundle.putString("item_id", String.valueOf(photo.getId()));
        bundle.putString("item_name", photo.getDirectory().getName() + "/" + photo.getPrepaintImageFileName());
        bundle.putString("content_type", "prepaintphoto");
        return bundle;
    }

    /**
     * Puts the project-level entries first, then appends each photo's mask sample keys under
     * "photo_<i>_" and each project color sample's keys under "cs_<i>_".
     */
    public static final Bundle projectUiStateBundle(ProjectUiState projectUiState, String contentType) {
        Intrinsics.checkNotNullParameter(projectUiState, "projectUiState");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        Bundle bundle = new Bundle();
        bundle.putString("item_id", String.valueOf(projectUiState.getId()));
        bundle.putString("item_name", projectUiState.getName());
        bundle.putString("content_type", contentType);
        // photoIdx advances for every photo, including those without a mask sample, so keys keep
        // the photo's list position. Masks on photos 0 and 2 give "photo_0_..." and "photo_2_..."
        // with no "photo_1_".
        int photoIdx = 0;
        Iterator it = projectUiState.getPhotos().iterator();
        while (it.hasNext()) {
            int nextPhotoIdx = photoIdx + 1;
            PhotoUiState photoUiState = (PhotoUiState) it.next();
            ColorSampleUiState maskColorSample3 = photoUiState.getMaskColorSample();
            if (maskColorSample3 != null) {
                Bundle colorSampleUiStateBundle = colorSampleUiStateBundle(maskColorSample3);
                for (String key : colorSampleUiStateBundle.keySet()) {
                    bundle.putString("photo_" + photoIdx + "_" + key, colorSampleUiStateBundle.getString(key));
                }
            }
            photoIdx = nextPhotoIdx;
        }
        int colorSampleIdx = 0;
        Iterator it2 = projectUiState.getColorSamples().iterator();
        while (it2.hasNext()) {
            int nextColorSampleIdx = colorSampleIdx + 1;
            ColorSampleUiState colorSampleUiState = (ColorSampleUiState) it2.next();
            Bundle colorSampleUiStateBundle2 = colorSampleUiStateBundle(colorSampleUiState);
            for (String key2 : colorSampleUiStateBundle2.keySet()) {
                bundle.putString("cs_" + colorSampleIdx + "_" + key2, colorSampleUiStateBundle2.getString(key2));
            }
            colorSampleIdx = nextColorSampleIdx;
        }
        // A project with many photos or samples loses entries here, possibly including item_id or
        // content_type, since limit does not favour the entries put first.
        return limit(bundle, 25);
    }

    /**
     * Model-side twin of projectUiStateBundle: attachments take the role of photos and their
     * samples get "photo_<i>_" keys, and project color samples get "cs_<i>_" keys. It uses the
     * same index rule and the same 25-entry cap.
     */
    public static final Bundle projectBundle(Project project, String contentType) {
        Intrinsics.checkNotNullParameter(project, "project");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        Bundle bundle = new Bundle();
        bundle.putString("item_id", project.getProjectUUID());
        bundle.putString("item_name", project.getName());
        bundle.putString("content_type", contentType);
        int photoIdx = 0;
        Iterator it = project.getAttachments().iterator();
        while (it.hasNext()) {
            int nextPhotoIdx = photoIdx + 1;
            Photo maskInputSource = (Photo) it.next();
            ColorSample sample = maskInputSource.getMaskColorSample();
            if (sample != null) {
                Bundle colorSampleBundle = colorSampleBundle(sample);
                for (String key : colorSampleBundle.keySet()) {
                    bundle.putString("photo_" + photoIdx + "_" + key, colorSampleBundle.getString(key));
                }
            }
            photoIdx = nextPhotoIdx;
        }
        int colorSampleIdx = 0;
        Iterator it2 = project.getColorSamples().iterator();
        while (it2.hasNext()) {
            int nextColorSampleIdx = colorSampleIdx + 1;
            ColorSample colorSample = (ColorSample) it2.next();
            Bundle colorSampleBundle2 = colorSampleBundle(colorSample);
            for (String key2 : colorSampleBundle2.keySet()) {
                bundle.putString("cs_" + colorSampleIdx + "_" + key2, colorSampleBundle2.getString(key2));
            }
            colorSampleIdx = nextColorSampleIdx;
        }
        return limit(bundle, 25);
    }

    /**
     * Entry point for when contentType is omitted: bit 2 of the mask i replaces contentType with
     * "project", and obj is not used.
     */
    public static Bundle projectBundle$default(Project project, String contentType, int i, Object obj) {
        if ((i & 2) != 0) {
            contentType = "project";
        }
        return projectBundle(project, contentType);
    }

    /**
     * Copies up to maxSize keys of source into a new bundle, choosing them with
     * CollectionsKt.take over keySet. Only entries whose getString is non-null are copied, so a
     * key holding a non-string value is dropped and the result can be smaller than maxSize. The
     * source bundle is not modified.
     */
    public static final Bundle limit(Bundle source, int maxSize) {
        Bundle limited = new Bundle();
        Set<String> keys = source.keySet();
        Intrinsics.checkNotNullExpressionValue(keys, "keySet(...)");
        List<String> taken = (List<String>) CollectionsKt.take(keys, maxSize);
        for (String key : taken) {
            String str = source.getString(key);
            if (str != null) {
                limited.putString(key, str);
            }
        }
        return limited;
    }
}
