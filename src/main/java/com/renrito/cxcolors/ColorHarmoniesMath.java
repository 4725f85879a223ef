/*
 * Builds colour harmony palettes from a Lab base colour and returns raw Lists of LabColor. The
 * hue-based harmonies convert to Lch, shift the hue, keep lightness and chroma, and convert each
 * result back to Lab. The monochromatic variants instead scale chroma in Lch or change lightness
 * directly in Lab. The base colour comes first in every list except analogous, where it sits in
 * the middle. HarmonyType names each palette, fixes its size and parameters, and dispatches to
 * these methods through generate.
 */
package com.renrito.cxcolors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ColorConverter;
import unnamed.LabColor;
import unnamed.LchColor;

/**
 * Abstract class that provides functions using LAB/LCH colorspaces,
 * to create well known color harmony structures like Complementary/Monochromatic/Triadic etc
 */

public abstract class ColorHarmoniesMath {

    /**
     * @param sourceColor: create list containing source color to which complementary is calculated
     * Used ColorConverter class to fascilate converting Lab to Lch (needed for getting to the hue value)
     */
    public static List complementary(LabColor sourceColor)  {
        // The hue rotates by 180 degrees with one wrap, so a hue of 200 gives 380, which wraps to
        // 20. Lightness and chroma are copied unchanged, so only the hue differs.
        LchColor lchColor = ColorConverter.toLch(sourceColor);
        LchColor complemLch = new LchColor();
        complemLch.hue = lchColor.hue + 180.0f;
        if(complemLch.hue > 360.0f) complemLch.hue -= 360.0f;
        complemLch.chroma = lchColor.chroma;
        complemLch.lightness = lchColor.lightness;
        LabColor complementaryColor = ColorConverter.toLab(complemLch);
        List colors = new ArrayList<>();
        colors.add(sourceColor);
        colors.add(complementaryColor);

        return colors;
    }

    // Define a method to generate a list of analogous colors
    @SuppressWarnings("SameParameterValue")
    public static List analogous(LabColor baseColor, double angleOffset, int numColors) {

        // Convert the base color to an Lch color
        LchColor baseLchColor = ColorConverter.toLch(baseColor);

        // The offset is clamped to 5..90 degrees, so 120 becomes 90 and 2 becomes 5.
        angleOffset = Double.max(Double.min(angleOffset, 90.0), 5.0);

        // Create a list to store the analogous colors
        List analogousColors = new ArrayList<>();

        // Generate the analogous colors by incrementing the hue
        for (int i = (int) (numColors - 1) / 2; i >= 1; i--) {
            double newHue = baseLchColor.hue - (angleOffset / ((numColors - 1) / 2) * i);

            // Make sure the new hue is within the range of 0 to 360 degrees
            if (newHue < 0) {
                // For a base hue in 0..360, one wrap is enough because the shift never exceeds 90
                // degrees. A hue of 10 minus 30 gives -20, which is stored as 340.
                newHue += 360;
            }

            LchColor newLchColor = new LchColor(baseLchColor.lightness, baseLchColor.chroma, newHue);
            LabColor newColor = ColorConverter.toLab(newLchColor);

            analogousColors.add(newColor);
        }

        // The base colour goes between the lower and the higher hues, so it ends up in the middle
        // of the list.
        analogousColors.add(baseColor);

        for (int i = 1; i <= (numColors - 1) / 2; i++) {
            double newHue = baseLchColor.hue + (angleOffset / ((numColors - 1) / 2) * i);

            // Make sure the new hue is within the range of 0 to 360 degrees
            if (newHue > 360) {
                // A hue of exactly 360 is kept as it is rather than wrapped to 0.
                newHue -= 360;
            }

            LchColor newLchColor = new LchColor(baseLchColor.lightness, baseLchColor.chroma, newHue);
            LabColor newColor = ColorConverter.toLab(newLchColor);

            analogousColors.add(newColor);
        }

        return analogousColors;
    }

    /**
     * Keeps lightness and hue and scales chroma by i/(nOfShades-1), for i from nOfShades-2 down to
     * 0, so the list runs from the source toward a neutral grey. With 4 shades and chroma 60, the
     * added chromas are 40, 20 and 0. The result holds nOfShades colours, and 1 returns only the
     * source.
     */
    public static List monochromatic(LabColor sourceColor, int nOfShades)  {
        LchColor lchColor = ColorConverter.toLch(sourceColor);

        List list = new ArrayList<>();
        list.add(sourceColor);

        for(int i = nOfShades - 2; i >= 0; i--) {
            list.add(ColorConverter.toLab(new LchColor(lchColor.lightness, lchColor.chroma*i/(nOfShades-1), lchColor.hue)));
        }

        return list;
    }

    /**
     * Works in Lab directly, keeping a and b and scaling lightness by i/(nOfShades-1) downward.
     * Lightness 60 with 4 shades adds entries at 40, 20 and 0, so for two or more shades the last
     * entry has lightness 0.
     */
    public static List monochromaticDarker(LabColor sourceColor, int nOfShades)  {
        List list = new ArrayList<>();
        list.add(sourceColor);

        for(int i = nOfShades - 2; i >= 0; i--) {
            list.add(new LabColor(sourceColor.lightness*i/(nOfShades-1), sourceColor.greenRed, sourceColor.blueYellow));
        }

        return list;
    }

    public static List monochromaticLighter(LabColor sourceColor, int nOfShades)  {
        // Delta spreads the remaining distance to lightness 100 over nOfShades-1 steps, so the
        // last colour reaches 100. Starting from 40 with 3 shades gives 40, 70 and 100. A source
        // above 100 gives a negative delta and therefore darker entries.
        double delta = (100.0 - sourceColor.lightness)/(nOfShades-1);
        List list = new ArrayList<>();
        list.add(sourceColor);

        for(int i = 1; i < nOfShades; i++) {
            list.add(new LabColor(sourceColor.lightness + i*delta, sourceColor.greenRed, sourceColor.blueYellow));
        }

        return list;
    }

    /**
     * Adds two hues at +150 and -150 degrees around the base, each wrapped once. A base of 300
     * gives 450, which wraps to 90, and 150.
     */
    public static List splitComplementary(LabColor sourceColor)  {
        LchColor lchColor = ColorConverter.toLch(sourceColor);
        LchColor compl1Lch = new LchColor();
        LchColor compl2Lch = new LchColor();
        compl1Lch.hue = lchColor.hue + 150.0f;
        if(compl1Lch.hue > 360.0f) compl1Lch.hue -= 360.0f;
        compl1Lch.chroma = lchColor.chroma;
        compl1Lch.lightness = lchColor.lightness;
        compl2Lch.hue = lchColor.hue - 150.0f;
        if(compl2Lch.hue < 0.0f) compl2Lch.hue += 360.0f;
        compl2Lch.chroma = lchColor.chroma;
        compl2Lch.lightness = lchColor.lightness;

        LabColor complementaryColor1 = ColorConverter.toLab(compl1Lch);
        LabColor complementaryColor2 = ColorConverter.toLab(compl2Lch);

        List list = new ArrayList<>();
        list.add(sourceColor);
        list.add(complementaryColor1);
        list.add(complementaryColor2);

        return list;
    }

    @SuppressWarnings("SameParameterValue")
    public static List tetradic(LabColor baseColor, double hueDiff) {

        // Clamped to 5..90 degrees like analogous, so Tetradic's 60 and Square's 90 pass
        // unchanged.
        hueDiff = Double.max(Double.min(hueDiff, 90.0), 5.0);

        // Convert the base color to an Lch color
        LchColor baseLchColor = ColorConverter.toLch(baseColor);

        // Create three new Lch colors with hues offset by hueDiff, 180 and 180 + hueDiff degrees
        LchColor lchColor1 = new LchColor(baseLchColor.lightness, baseLchColor.chroma, baseLchColor.hue + hueDiff);
        LchColor lchColor2 = new LchColor(baseLchColor.lightness, baseLchColor.chroma, baseLchColor.hue + 180.0);
        LchColor lchColor3 = new LchColor(baseLchColor.lightness, baseLchColor.chroma, baseLchColor.hue + 180.0 + hueDiff);

        // Ensure that the hues of each new color are within the range of 0 to 360 degrees
        if (lchColor1.hue > 360.0) {
            lchColor1.hue -= 360.0;
        }
        if (lchColor2.hue > 360.0) {
            lchColor2.hue -= 360.0;
        }
        if (lchColor3.hue > 360.0) {
            lchColor3.hue -= 360.0;
        }

        // Convert the new Lch colors to Lab colors
        LabColor color1 = ColorConverter.toLab(lchColor1);
        LabColor color2 = ColorConverter.toLab(lchColor2);
        LabColor color3 = ColorConverter.toLab(lchColor3);

        // Create a tetrad of colors by combining the base color with the three new colors
        List tetrad = new ArrayList<>();
        tetrad.add(baseColor);
        tetrad.add(color1);
        tetrad.add(color2);
        tetrad.add(color3);

        return tetrad;
    }

    /**
     * Uses the same construction as splitComplementary but with 120-degree offsets, giving three
     * evenly spread hues. A base of 30 gives 150, and -90, which wraps to 270.
     */
    public static List triadic(LabColor sourceColor)  {
        LchColor lchColor = ColorConverter.toLch(sourceColor);
        LchColor compl1Lch = new LchColor();
        LchColor compl2Lch = new LchColor();
        compl1Lch.hue = lchColor.hue + 120.0f;
        if(compl1Lch.hue > 360.0f) compl1Lch.hue -= 360.0f;
        compl1Lch.chroma = lchColor.chroma;
        compl1Lch.lightness = lchColor.lightness;
        compl2Lch.hue = lchColor.hue - 120.0f;
        if(compl2Lch.hue < 0.0f) compl2Lch.hue += 360.0f;
        compl2Lch.chroma = lchColor.chroma;
        compl2Lch.lightness = lchColor.lightness;

        LabColor complementaryColor1 = ColorConverter.toLab(compl1Lch);
        LabColor complementaryColor2 = ColorConverter.toLab(compl2Lch);

        List list = new ArrayList<>();
        list.add(sourceColor);
        list.add(complementaryColor1);
        list.add(complementaryColor2);

        return list;
    }

    /**
     * Harmony types with their id and number of colors
     */
    public enum HarmonyType {
        /**
         * Each size equals the length of the list that generate returns for the same constant, so
         * Analogous5 yields five colours and Square yields four.
         */
        Complementary("Complementary", 2), Analogous3("Analogous3", 3), Analogous5("Analogous5", 5), SplitComplementary("SplitComplementary", 3),
        Triadic("Triadic", 3), Tetradic("Tetradic", 4), Square("Square", 4),
        Monochromatic3("Monochromatic3", 3), Monochromatic4("Monochromatic4", 4), Monochromatic5("Monochromatic5", 5),
        MonochromaticLighter3("MonochromaticLighter3", 3), MonochromaticLighter4("MonochromaticLighter4", 4), MonochromaticLighter5("MonochromaticLighter5", 5),
        MonochromaticDarker3("MonochromaticDarker3", 3), MonochromaticDarker4("MonochromaticDarker4", 4), MonochromaticDarker5("MonochromaticDarker5", 5);

        private final String id;
        private final int size;

        HarmonyType(String id, int nOfColors) {
            this.id = id;
            this.size = nOfColors;
        }

        /**
         * Each constant gets fixed parameters: analogous uses 30 degrees, and tetradic uses 60 for
         * Tetradic and 90 for Square. In the monochromatic constants, the numeric suffix becomes
         * the shade count. Every constant has a case, so the singleton fallback applies only to a
         * constant added without one.
         */
        public List generate(LabColor baseColor){
            switch(this) {
                case Complementary:
                    return complementary(baseColor);
                case Analogous3:
                    return ColorHarmoniesMath.analogous(baseColor, 30.0f, 3);
                case Analogous5:
                    return ColorHarmoniesMath.analogous(baseColor, 30.0f, 5);
                case SplitComplementary:
                    return splitComplementary(baseColor);
                case Triadic:
                    return triadic(baseColor);
                case Tetradic:
                    return tetradic(baseColor, 60f);
                case Square:
                    return tetradic(baseColor, 90f);
                case Monochromatic3:
                    return ColorHarmoniesMath.monochromatic(baseColor, 3);
                case Monochromatic4:
                    return ColorHarmoniesMath.monochromatic(baseColor, 4);
                case Monochromatic5:
                    return ColorHarmoniesMath.monochromatic(baseColor, 5);
                case MonochromaticLighter3:
                    return ColorHarmoniesMath.monochromaticLighter(baseColor, 3);
                case MonochromaticLighter4:
                    return ColorHarmoniesMath.monochromaticLighter(baseColor, 4);
                case MonochromaticLighter5:
                    return ColorHarmoniesMath.monochromaticLighter(baseColor, 5);
                case MonochromaticDarker3:
                    return ColorHarmoniesMath.monochromaticDarker(baseColor, 3);
                case MonochromaticDarker4:
                    return ColorHarmoniesMath.monochromaticDarker(baseColor, 4);
                case MonochromaticDarker5:
                    return ColorHarmoniesMath.monochromaticDarker(baseColor, 5);
                default:
                    return Collections.singletonList(baseColor);
            }
        }
        public String getId() { return this.id; }
        public String getLowerCaseId() { return this.id.toLowerCase(); }

        /**
         * Returns the constants in declaration order; a new constant must be added here by hand to
         * appear in this list.
         */
        public static HarmonyType[] getAll() {
            return new HarmonyType[] {Complementary, Analogous3, Analogous5, SplitComplementary,
                                      Triadic, Tetradic, Square,
                                      Monochromatic3, Monochromatic4, Monochromatic5,
                                      MonochromaticLighter3, MonochromaticLighter4, MonochromaticLighter5,
                                      MonochromaticDarker3, MonochromaticDarker4, MonochromaticDarker5 };
        }
    }
}
