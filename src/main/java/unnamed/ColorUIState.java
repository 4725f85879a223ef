/*
 * Holds the display state of one color entry: id, name, note, lighting and texture settings, list
 * position, its swatch, an optional texture and the sample id. An entry is built either field by
 * field or from a Color2, whose boxed numbers are unwrapped to primitives. When no name is set,
 * displayName falls back to a localized label plus a 1-based position. equals, hashCode and
 * toString cover all eleven fields. texture is the only field that is not final.
 */
package unnamed;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.colorcatch.textures.data.models.Texture;
import com.renrito.nipponpaintcolourcreations.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ColorUIState {

    /**
     * Shared helpers that build the fallback labels used by displayName.
     */
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    public final Long colorId;
    public final String name;
    public final String note;
    public final boolean autoLighting;
    public final double surfaceLighting;
    public final double textureScale;
    public final double textureRotation;
    /**
     * Stored zero-based; formatLabel adds 1 when it shows the position.
     */
    public final int position;
    public final SampleRecord swatchColor;
    /**
     * Null when the source color has no texture id. This is the one field that can be reassigned
     * after construction.
     */
    public ColorTexture texture;
    public final long colorSampleId;

    public static final class Companion {

        /**
         * The marker argument is ignored, and this simply delegates to the no-argument
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}

        /**
         * Only the Photo sample type gets the area string. Every other type value, including
         * values that match no SampleType, gets the color string. Both strings are read through
         * the application instance's resources.
         */
        public final String getSampleTypeLabel(int type) {
            if (type == ColorSample.SampleType.Photo.getValue()) {
                String areaLabel = ColorcatchApplication.Companion.getInstance().getResources().getString(R.string.area);
                Intrinsics.checkNotNullExpressionValue(areaLabel, "getString(...)");
                return areaLabel;
            } else {
                String colorLabel = ColorcatchApplication.Companion.getInstance().getResources().getString(R.string.color);
                Intrinsics.checkNotNullExpressionValue(colorLabel, "getString(...)");
                return colorLabel;
            }
        }

        /**
         * Example: index 2 with the Photo type gives the area string followed by " 3".
         */
        public final String formatLabel(int index, int sampleType) {
            return getSampleTypeLabel(sampleType) + " " + (index + 1);
        }
    }

    /**
     * Same as Companion.getSampleTypeLabel, callable on the class.
     */
    public static String getSampleTypeLabel(int type) {
        return Companion.getSampleTypeLabel(type);
    }

    /**
     * Same as Companion.formatLabel, callable on the class.
     */
    public static String formatLabel(int index, int sampleType) {
        return Companion.formatLabel(index, sampleType);
    }

    public ColorUIState(Long colorId, String name, String note, boolean autoLighting, double surfaceLighting,
            double textureScale, double textureRotation, int position, SampleRecord swatchColor,
            ColorTexture texture, long colorSampleId) {
        Intrinsics.checkNotNullParameter(swatchColor, "swatchColor");
        this.colorId = colorId;
        this.name = name;
        this.note = note;
        this.autoLighting = autoLighting;
        this.surfaceLighting = surfaceLighting;
        this.textureScale = textureScale;
        this.textureRotation = textureRotation;
        this.position = position;
        this.swatchColor = swatchColor;
        this.texture = texture;
        this.colorSampleId = colorSampleId;
    }

    /**
     * Copies a Color2 into UI form. The swatch is wrapped in a new SampleRecord, and lighting,
     * scale, rotation, position and sample id are unboxed to primitives.
     */
    public ColorUIState(Color2 color) {
        Intrinsics.checkNotNullParameter(color, "color");
        Long colorId = color.getId();
        String name = color.getName();
        String note = color.getNote();
        boolean autoLighting = color.autoLighting;
        Number value = color.getSurfaceLighting();
        Intrinsics.checkNotNullExpressionValue(value, "getSurfaceLighting(...)");
        double surfaceLighting = value.doubleValue();
        value = color.getTextureScale();
        Intrinsics.checkNotNullExpressionValue(value, "getTextureScale(...)");
        double textureScale = value.doubleValue();
        value = color.getTextureRotation();
        Intrinsics.checkNotNullExpressionValue(value, "getTextureRotation(...)");
        double textureRotation = value.doubleValue();
        value = color.getPosition();
        Intrinsics.checkNotNullExpressionValue(value, "getPosition(...)");
        int position = value.intValue();

        SwatchColor swatchColor = color.getSwatchColor();
        Intrinsics.checkNotNullExpressionValue(swatchColor, "getSwatchColor(...)");
        SampleRecord sampleRecord = new SampleRecord(swatchColor, null);

        ColorTexture colorTexture = null;
        // The texture id, not getTexture, decides whether a texture exists. A null id leaves
        // texture null without calling getTexture.
        if (color.getTextureId() != null) {
            Texture texture = color.getTexture();
            Intrinsics.checkNotNullExpressionValue(texture, "getTexture(...)");
            colorTexture = new ColorTexture(texture);
        }

        value = color.getColorSampleId();
        Intrinsics.checkNotNullExpressionValue(value, "getColorSampleId(...)");
        this.colorId = colorId;
        this.name = name;
        this.note = note;
        this.autoLighting = autoLighting;
        this.surfaceLighting = surfaceLighting;
        this.textureScale = textureScale;
        this.textureRotation = textureRotation;
        this.position = position;
        this.swatchColor = sampleRecord;
        this.texture = colorTexture;
        this.colorSampleId = value.longValue();
    }

    /**
     * Uses the stored name unless it is null or empty; a name made only of spaces is kept as it
     * is. Otherwise a label is built from the position, so position 0 with a non-Photo type gives
     * the color string plus " 1".
     */
    public final String displayName(int sampleType) {
        Object label;
        if (this.name != null && this.name.length() != 0) {
            label = this.name;
        } else {
            label = Companion.formatLabel(this.position, sampleType);
        }

        return (String)label;
    }

    public final boolean isAutoLighting() {
        return this.autoLighting;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNote() {
        return this.note;
    }

    public final int getPosition2() {
        return this.position;
    }

    public final double getSurfaceLighting2() {
        return this.surfaceLighting;
    }

    public final SampleRecord getSwatchColor2() {
        return this.swatchColor;
    }

    public final ColorTexture getTexture2() {
        return this.texture;
    }

    public final double getTextureRotation2() {
        return this.textureRotation;
    }

    public final double getTextureScale2() {
        return this.textureScale;
    }

    /**
     * Always true when a texture is set. Otherwise it gives the same answer as hasName, which
     * checks the swatch's name rather than this entry's name field.
     */
    public final boolean hasDisplayableName() {
        if (this.texture != null) {
            return true;
        } else {
            String swatchName = this.swatchColor.getName();
            boolean result = false;
            if (swatchName != null && !StringsKt.isBlank(swatchName)) {
                result = true;
            }

            return result;
        }
    }

    /**
     * Looks only at the swatch's name. A null name gives false, and so does any name for which
     * StringsKt.isBlank returns true.
     */
    public final boolean hasName() {
        String swatchName = this.swatchColor.getName();
        boolean result = false;
        if (swatchName != null && !StringsKt.isBlank(swatchName)) {
            result = true;
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        // This matches the Double.hashCode values used in hashCode.
        if (this == o) {
            return true;
        } else if (!(o instanceof ColorUIState)) {
            return false;
        } else {
            ColorUIState other = (ColorUIState)o;
            if (!Intrinsics.areEqual(this.colorId, other.colorId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, other.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.note, other.note)) {
                return false;
            } else if (this.autoLighting != other.autoLighting) {
                return false;
            } else if (Double.compare(this.surfaceLighting, other.surfaceLighting) != 0) {
                return false;
            } else if (Double.compare(this.textureScale, other.textureScale) != 0) {
                return false;
            } else if (Double.compare(this.textureRotation, other.textureRotation) != 0) {
                return false;
            } else if (this.position != other.position) {
                return false;
            } else if (!Intrinsics.areEqual(this.swatchColor, other.swatchColor)) {
                return false;
            } else if (!Intrinsics.areEqual(this.texture, other.texture)) {
                return false;
            } else {
                return this.colorSampleId == other.colorSampleId;
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares, using a multiplier of 31, and null fields
        // add 0. The labeled blocks only choose whether 0 or texture.hashCode() is added before
        // the last multiply. colorSampleId is then added without a further multiply.
        int hash;
        combined: {
            int absentHash;
            withTexture: {
                Long idValue = this.colorId;
                absentHash = 0;
                if (idValue == null) {
                    hash = 0;
                } else {
                    hash = idValue.hashCode();
                }

                hash *= 31;
                String nameValue = this.name;
                if (nameValue == null) {
                    hash += 0;
                } else {
                    hash += nameValue.hashCode();
                }

                hash = (hash * 31 + (this.note == null ? 0 : this.note.hashCode())) * 31;
                hash = (hash + Boolean.hashCode(this.autoLighting)) * 31;
                hash = (hash + Double.hashCode(this.surfaceLighting)) * 31;
                hash = (hash + Double.hashCode(this.textureScale)) * 31;
                hash = (hash + Double.hashCode(this.textureRotation)) * 31;
                hash = (hash + Integer.hashCode(this.position)) * 31;
                hash = (hash + this.swatchColor.hashCode()) * 31;
                // A non-null texture leaves this block so its hash is added below. A null texture
                // adds absentHash, which is 0, and skips that step.
                if (this.texture != null) {
                    break withTexture;
                }

                hash = (hash + absentHash) * 31;
                break combined;
            }

            hash = (hash + this.texture.hashCode()) * 31;
        }

        return hash + Long.hashCode(this.colorSampleId);
    }

    @Override
    public String toString() {
        // colorId is printed under the label "id".
        return "ColorUIState(id=" + this.colorId + ", name=" + this.name + ", note=" + this.note + ", autoLighting=" + this.autoLighting + ", surfaceLighting=" + this.surfaceLighting + ", textureScale=" + this.textureScale + ", textureRotation=" + this.textureRotation + ", position=" + this.position + ", swatchColor=" + this.swatchColor + ", texture=" + this.texture + ", colorSampleId=" + this.colorSampleId + ")";
    }

}
