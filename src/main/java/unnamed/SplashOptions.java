/*
 * Describes how a splash screen lays out its background, logo, progress indicator and modal. It
 * holds two background flags, seven float placement ratios for the logo and progress, optional
 * resource ids for the background and logo, the modal's Compose Alignment and a vertical padding
 * in dp. Instances are built through one of two constructors and read through getters, and nothing
 * changes after construction. equals and hashCode compare every field, with floats going through
 * Float.compare and Float.hashCode.
 */
package unnamed;

import androidx.compose.ui.Alignment;

public final class SplashOptions {
    /**
     * Optional resource id; it is null when no background resource is given, which is also the
     * default.
     */
    public final Integer backgroundResId;
    public final boolean bgIsCentered;
    public final boolean bgIsFill;
    public final float logoHeightRatio;
    public final float logoHorizontalCenterRatio;
    public final Integer logoResId;
    public final float logoVerticalCenterLandscapeRatio;
    public final float logoVerticalCenterRatio;
    public final float logoWidthRatio;
    public final Alignment modalAlignment;
    /**
     * Padding in dp, 0 by default.
     */
    public final float modalVerticalPaddingDp;
    public final float progressHorizontalCenterRatio;
    public final float progressVerticalCenterRatio;

    public final float getLogoVerticalCenterRatio() {
        return logoVerticalCenterRatio;
    }

    public final float getLogoWidthRatio() {
        return logoWidthRatio;
    }

    public final Alignment getModalAlignment() {
        return modalAlignment;
    }

    public final float getModalVerticalPaddingDp() {
        return modalVerticalPaddingDp;
    }

    public final Integer getBackgroundResId() {
        return backgroundResId;
    }

    public final float getLogoHorizontalCenterRatio() {
        return logoHorizontalCenterRatio;
    }

    public final Integer getLogoResId() {
        return logoResId;
    }

    public final float getLogoVerticalCenterLandscapeRatio() {
        return logoVerticalCenterLandscapeRatio;
    }

    public final boolean isBgIsCentered() {
        return bgIsCentered;
    }

    public final boolean isBgIsFill() {
        return bgIsFill;
    }

    /**
     * The arguments map in order to bgIsFill, bgIsCentered, the seven ratios from logo width
     * through progress vertical centre, backgroundResId, logoResId, modalAlignment and the
     * padding. This is not the field declaration order. Only modalAlignment is checked for null.
     */
    public SplashOptions(boolean z, boolean z2, float f, float f2, float f3, float f4, float f5, float f6, float f7, Integer num, Integer num2, Alignment modalAlignment, float f8) {
        Checks.checkNotNullParameter(modalAlignment, "modalAlignment");
        this.bgIsFill = z;
        this.bgIsCentered = z2;
        this.logoWidthRatio = f;
        this.logoHeightRatio = f2;
        this.logoHorizontalCenterRatio = f3;
        this.logoVerticalCenterRatio = f4;
        this.logoVerticalCenterLandscapeRatio = f5;
        this.progressHorizontalCenterRatio = f6;
        this.progressVerticalCenterRatio = f7;
        this.backgroundResId = num;
        this.logoResId = num2;
        this.modalAlignment = modalAlignment;
        this.modalVerticalPaddingDp = f8;
    }

    /**
     * Bit n of i (1, 2, 4, … 4096) picks the default for the n-th argument: true for both flags,
     * 0.5 for the first six ratios, 0.7 for progressVerticalCenterRatio, null for both resource
     * ids, Alignment.Companion.getCenter() for the modal and 0.0 for the padding. The bit 128 and
     * bit 1024 tests are written with == 0 and swapped branches but mean the same. For example i =
     * 4096 + 2048 keeps the other eleven arguments and centres the modal with no padding.
     */
    public SplashOptions(boolean z, boolean z2, float f, float f2, float f3, float f4, float f5, float f6, float f7, Integer num, Integer num2, Alignment alignment, float f8, int i, DefaultArgsMarker marker) {
        this((i & 1) != 0 ? true : z, (i & 2) != 0 ? true : z2, (i & 4) != 0 ? 0.5f : f, (i & 8) != 0 ? 0.5f : f2, (i & 16) != 0 ? 0.5f : f3, (i & 32) != 0 ? 0.5f : f4, (i & 64) != 0 ? 0.5f : f5, (i & 128) == 0 ? f6 : 0.5f, (i & 256) != 0 ? 0.7f : f7, (i & 512) != 0 ? null : num, (i & 1024) == 0 ? num2 : null, (i & 2048) != 0 ? Alignment.Companion.getCenter() : alignment, (i & 4096) != 0 ? 0.0f : f8);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SplashOptions)) {
            return false;
        }
        SplashOptions splashOptions = (SplashOptions) other;
        // Floats are compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f,
        // which keeps equals consistent with Float.hashCode in hashCode.
        return this.bgIsFill == splashOptions.bgIsFill && this.bgIsCentered == splashOptions.bgIsCentered && Float.compare(this.logoWidthRatio, splashOptions.logoWidthRatio) == 0 && Float.compare(this.logoHeightRatio, splashOptions.logoHeightRatio) == 0 && Float.compare(this.logoHorizontalCenterRatio, splashOptions.logoHorizontalCenterRatio) == 0 && Float.compare(this.logoVerticalCenterRatio, splashOptions.logoVerticalCenterRatio) == 0 && Float.compare(this.logoVerticalCenterLandscapeRatio, splashOptions.logoVerticalCenterLandscapeRatio) == 0 && Float.compare(this.progressHorizontalCenterRatio, splashOptions.progressHorizontalCenterRatio) == 0 && Float.compare(this.progressVerticalCenterRatio, splashOptions.progressVerticalCenterRatio) == 0 && Checks.areEqual(this.backgroundResId, splashOptions.backgroundResId) && Checks.areEqual(this.logoResId, splashOptions.logoResId) && Checks.areEqual(this.modalAlignment, splashOptions.modalAlignment) && Float.compare(this.modalVerticalPaddingDp, splashOptions.modalVerticalPaddingDp) == 0;
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals, multiplying by 31 at each step; a null resource id
        // adds 0.
        int iHashCode = ((((((((((((((((Boolean.hashCode(this.bgIsFill) * 31) + Boolean.hashCode(this.bgIsCentered)) * 31) + Float.hashCode(this.logoWidthRatio)) * 31) + Float.hashCode(this.logoHeightRatio)) * 31) + Float.hashCode(this.logoHorizontalCenterRatio)) * 31) + Float.hashCode(this.logoVerticalCenterRatio)) * 31) + Float.hashCode(this.logoVerticalCenterLandscapeRatio)) * 31) + Float.hashCode(this.progressHorizontalCenterRatio)) * 31) + Float.hashCode(this.progressVerticalCenterRatio)) * 31;
        Integer num = this.backgroundResId;
        int iHashCode2 = (iHashCode + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.logoResId;
        return ((((iHashCode2 + (num2 != null ? num2.hashCode() : 0)) * 31) + this.modalAlignment.hashCode()) * 31) + Float.hashCode(this.modalVerticalPaddingDp);
    }

    @Override
    public String toString() {
        boolean z = this.bgIsFill;
        boolean z2 = this.bgIsCentered;
        float f = this.logoWidthRatio;
        float f2 = this.logoHeightRatio;
        float f3 = this.logoHorizontalCenterRatio;
        float f4 = this.logoVerticalCenterRatio;
        float f5 = this.logoVerticalCenterLandscapeRatio;
        float f6 = this.progressHorizontalCenterRatio;
        float f7 = this.progressVerticalCenterRatio;
        Integer num = this.backgroundResId;
        Integer num2 = this.logoResId;
        Alignment alignment = this.modalAlignment;
        return "SplashOptions(bgIsFill=" + z + ", bgIsCentered=" + z2 + ", logoWidthRatio=" + f + ", logoHeightRatio=" + f2 + ", logoHorizontalCenterRatio=" + f3 + ", logoVerticalCenterRatio=" + f4 + ", logoVerticalCenterLandscapeRatio=" + f5 + ", progressHorizontalCenterRatio=" + f6 + ", progressVerticalCenterRatio=" + f7 + ", backgroundResId=" + num + ", logoResId=" + num2 + ", modalAlignment=" + alignment + ", modalVerticalPaddingDp=" + this.modalVerticalPaddingDp + ")";
    }
}
