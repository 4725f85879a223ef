/*
 * Lists the kinds of colour wrapper a search can use, one constant per format.
 */
package com.renrito.colorcatch.swatches.domain.models;

public enum ColorToSearchWrapperType {
    colorToSearchWrapperTypeLab,
    colorToSearchWrapperTypeRGB,
    colorToSearchWrapperTypeCC3,
    colorToSearchWrapperTypeCC4V1,
    colorToSearchWrapperTypeCC4V2,
    colorToSearchWrapperTypeCC4V3;

    /**
     * Builds a new array on every call, in declaration order, so a caller that changes it does not
     * affect later calls.
     */
    public static ColorToSearchWrapperType[] allTypes() {
        return new ColorToSearchWrapperType[]{colorToSearchWrapperTypeLab, colorToSearchWrapperTypeRGB, colorToSearchWrapperTypeCC3, colorToSearchWrapperTypeCC4V1, colorToSearchWrapperTypeCC4V2, colorToSearchWrapperTypeCC4V3};
    }
}
