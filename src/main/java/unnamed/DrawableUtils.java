/*
 * Static helpers for drawables. They stack an overlay that is centred and shrunk to fit a base,
 * wrap and mutate drawables for tinting, add the checked attribute to a state set, read a colour
 * list back from a background, and set outlines through version-specific calls. Layering sizes the
 * overlay with chooseIntrinsicWidth and chooseIntrinsicHeight before it builds the LayerDrawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Arrays;

public abstract class DrawableUtils {

    /**
     * Layers two {@link Drawable}s, sizing the overlay from the intrinsic sizes.
     *
     * @param base    the base drawable
     * @param overlay the overlay drawable
     * @return the layered drawable or null if both drawables are null
     */
    public static Drawable layerDrawables(
            Drawable base,
            Drawable overlay) {
        // Passing -1 for both sizes makes the overlay keep its intrinsic size, or the base's where
        // it has none, before any shrinking.
        return layerDrawablesSized(base, overlay, -1, -1);
    }

    /**
     * Layers two {@link Drawable}s, centering the overlay with the given size.
     * <p>
     * Pass -1 for a dimension to use the overlay's intrinsic size in that direction, or the
     * base's if the overlay has none.
     *
     * @param base    the base drawable
     * @param overlay the overlay drawable
     * @param wWidth  width of the overlay layer, or -1
     * @param wHeight height of the overlay layer, or -1
     * @return the layered drawable or null if both drawables are null
     */
    public static Drawable layerDrawablesSized(
            Drawable base,
            Drawable overlay,
            int wWidth, int wHeight) {
        // When one side is null the other drawable is returned unwrapped, so two nulls give null
        // and no LayerDrawable is built.
        if (base == null) return overlay;
        if (overlay == null) return base;

        int width = wWidth == -1
                ? chooseIntrinsicWidth(base, overlay)
                : wWidth;
        int height = wHeight == -1
                ? chooseIntrinsicHeight(base, overlay)
                : wHeight;

        // Adjust to ensure overlay is smaller than the base drawable
        if (width > base.getIntrinsicWidth() || height > base.getIntrinsicHeight()) {
            // If the drawable is to big scale it to fit the destination
            int baseDrawableWidth = base.getIntrinsicWidth();
            int baseDrawableHeight = base.getIntrinsicHeight();
            // The overlay keeps its own aspect ratio and is fitted against whichever side of the
            // base binds first. Example: a base of 100x50 and an overlay of 80x80 give
            // desiredRatio 1.0 and currentRatio 2.0, so height becomes 50 and width 50; an overlay
            // of 200x40 gives 5.0, which is at least 2.0, so width becomes 100 and height 20.
            float desiredRatio = (float) width / height;
            float currentRatio = (float) baseDrawableWidth / baseDrawableHeight;
            if (desiredRatio >= currentRatio) {
                // desired drawable is scaled to width
                width = base.getIntrinsicWidth();
                height = (int) ((float) width / desiredRatio);
            } else {
                // desired drawable is scaled to height
                height = base.getIntrinsicHeight();
                width = (int) ((float) height * desiredRatio);
            }
        }

        // Layer 0 is the base and layer 1 the overlay; setLayerSize and setLayerGravity act on
        // index 1 and are LayerDrawable methods from API 23.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{base, overlay});
        layerDrawable.setLayerSize(1, width, height);
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
        return layerDrawable;
    }

    /**
     * Wraps and mutates the drawable when a tint is given and applies the tint mode, if any.
     *
     * @param drawable  The drawable.
     * @param tint      If <code>null</code>, the drawable is returned unchanged.
     * @param tintMode  If not <code>null</code>, the tint mode set on the wrapped drawable.
     * @return The (maybe) modified drawable.
     * @see #tintDrawableWithMode(Drawable, ColorStateList, PorterDuff.Mode, boolean)
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        return tintDrawableWithMode(drawable, tint, tintMode, false);
    }

    /**
     * Wraps and mutates the drawable when a tint is given and applies the tint mode, if any.
     *
     * @param drawable    The drawable.
     * @param tint        If <code>null</code>, the drawable is only mutated when
     *                    <code>canMutate</code> is set.
     * @param tintMode    If not <code>null</code>, the tint mode set on the wrapped drawable.
     * @param canMutate   Whether the drawable is mutated when no tint is given.
     * @return The (maybe) modified drawable.
     */
    public static Drawable tintDrawableWithMode(Drawable drawable,
                                                ColorStateList tint,
                                                PorterDuff.Mode tintMode,
                                                boolean canMutate) {
        if (drawable == null) return null;
        // tint is only tested for null here; wrapping and then mutating gives a drawable whose
        // later state changes are not shared with other drawables built from the same resource.
        if (tint != null) {
            drawable = DrawableCompat.wrap(drawable).mutate();
            if (tintMode != null) {
                drawable.setTintMode(tintMode);
            }
        } else if (canMutate) {
            // The mutation happens on the caller's own object, and that same object is returned.
            drawable.mutate();
        }
        return drawable;
    }

    /**
     * Treats 0 as the first free slot of the array. The input itself is returned when
     * state_checked appears before any 0; otherwise the write goes into a clone, or into a copy
     * one longer when no 0 is found, so the caller's array is never changed. Example: {enabled, 0}
     * and {enabled} both become {enabled, checked}, and an empty array becomes {checked}.
     */
    public static int[] addCheckedState(int[] enabledStateSet) {
        boolean added = false;
        for (int i = 0; i < enabledStateSet.length; i++) {
            int stateSetEntry = enabledStateSet[i];
            if (stateSetEntry == android.R.attr.state_checked) return enabledStateSet;
            if (stateSetEntry == 0) {
                enabledStateSet = enabledStateSet.clone();
                enabledStateSet[i] = android.R.attr.state_checked;
                added = true;
                break;
            }
        }
        // Reached when the loop found neither state_checked nor a 0, including for an empty array.
        if (!added) {
            enabledStateSet = Arrays.copyOf(enabledStateSet, enabledStateSet.length + 1);
            enabledStateSet[enabledStateSet.length - 1] = android.R.attr.state_checked;
        }
        return enabledStateSet;
    }

    /**
     * A ColorDrawable becomes a single-colour list and a ColorStateListDrawable has its list
     * returned as is; any other background, or null, gives null.
     */
    public static ColorStateList extractColorStateList(Drawable background) {
        if (background instanceof ColorDrawable)
            return ColorStateList.valueOf(((ColorDrawable) background).getColor());
        // The SDK check comes first, so the instanceof test on ColorStateListDrawable, a class
        // added in API 29, is never evaluated on older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && background instanceof ColorStateListDrawable)
            return ((ColorStateListDrawable) background).getColorStateList();
        return null;
    }

    /**
     * Helper method to get an intrinsic width for a drawable, based on a base and source.
     *
     * @param base     the base drawable, used when the source has no intrinsic width
     * @param drawable the source drawable
     * @return the source's intrinsic width, or the base's if the source's is -1
     */
    public static int chooseIntrinsicWidth(Drawable base, Drawable drawable) {
        // -1 is Drawable's value for having no intrinsic size, so the base's width is used
        // instead, and that may itself be -1.
        int width = drawable.getIntrinsicWidth();
        if (width == -1) return base.getIntrinsicWidth();
        return width;
    }

    /**
     * Helper method to get an intrinsic height for a drawable, based on a base and source.
     *
     * @param base     the base drawable, used when the source has no intrinsic height
     * @param drawable the source drawable
     * @return the source's intrinsic height, or the base's if the source's is -1
     */
    public static int chooseIntrinsicHeight(Drawable base, Drawable drawable) {
        int height = drawable.getIntrinsicHeight();
        if (height == -1) return base.getIntrinsicHeight();
        return height;
    }

    /**
     * Sets the {@link Outline} path. Before {@link Build.VERSION_CODES#Q} only convex paths are
     * applied; on {@link Build.VERSION_CODES#Q} an {@link IllegalArgumentException} is ignored.
     */
    public static void setOutlinePath(Outline outline, Path path) {
        // Outline.setPath, which takes any path, is available only from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            OutlineApi30.applyPath(outline, path);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                OutlineApi29.applyConvexPath(outline, path);
            } catch (IllegalArgumentException ignored) {
                // The outline is left unchanged.
            }
        } else {
            // Only convex paths are applied here.
            if (path.isConvex()) {
                OutlineApi29.applyConvexPath(outline, path);
            }
        }
    }

    /**
     * Returns null unless both a tint list and a mode are given. The colour is the one the list
     * holds for the drawable's current state, falling back to transparent when no state matches.
     */
    public static PorterDuffColorFilter createTintColorFilter(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) return null;
        int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    public abstract static class OutlineApi30 {
        @DoNotInline
        public static void applyPath(@NonNull Outline outline, @NonNull Path path) {
            outline.setPath(path);
        }
    }

    public abstract static class OutlineApi29 {
        @DoNotInline
        public static void applyConvexPath(@NonNull Outline outline, @NonNull Path path) {
            outline.setConvexPath(path);
        }
    }
}
