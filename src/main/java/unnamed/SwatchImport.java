/*
 * Turns one imported color record, read from XML SAX attributes, into a Color2 and the database
 * rows it refers to. The constructor copies and cleans the attributes, and setImagePath,
 * setImageName and setTexture add optional image and texture sources. buildColor then looks up or
 * inserts the swatch, the swatch color and the texture through ColorcatchApplication's database
 * before filling the Color2. parseLab and parseRgb read the same '#'-separated swatchColorInfos
 * string in either RGB or Lab form and convert between the two. matchesColor checks whether an
 * existing Color2 already stands for this record.
 */
package unnamed;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.colorcatch.textures.data.models.Texture;
import com.renrito.colorcatch.textures.data.models.TextureSwatch;
import com.renrito.cxcolors.RGBColor;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.xml.sax.Attributes;

public final class SwatchImport {
    public static final Companion Companion = new Companion(null);
    public static final int SIZE_LIMIT = 8;
    public String imageName;
    public String imagePath;
    public String note;
    public long swatchServerId;
    public TextureSource textureSource;
    public String name = "";
    public String swatchName = "";
    public String swatchColorCode = "";
    /**
     * The defaults 30.0, 1.0 and 0.0 match the fallbacks used in the constructor, so a record read
     * without these values and one whose attributes are absent end up the same.
     */
    public double luminosity = 30.0d;
    public double textureScale = 1.0d;
    public double textureRotation = 0.0d;
    public String swatchColorName = "";
    public String swatchColorInfos = "";

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Every attribute falls back to a default when it is absent or blank. luminosity, textureScale
     * and textureRotation are read only when z is true; otherwise they keep their field defaults.
     */
    public SwatchImport(Attributes attributes, boolean z) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        String decodedInfos = "";
        this.swatchName = getAttribute(attributes, "swatchName", "");
        this.swatchServerId = getLongAttribute(attributes, "swatchServerID", 0L);
        this.swatchColorCode = getAttribute(attributes, "swatchColorCode", "");
        this.swatchColorName = getAttribute(attributes, "swatchColorName", "");
        // The decode runs on the trimmed attribute. Only IllegalArgumentException is caught, so
        // any other exception from decode ends construction.
        try {
            String strAttribute = StringDecoder.decode(getAttribute(attributes, "swatchColorInfos", ""));
            Intrinsics.checkNotNull(strAttribute);
            decodedInfos = strAttribute;
        } catch (IllegalArgumentException unused) {
            // undecodable infos are left empty
        }
        this.swatchColorInfos = decodedInfos;
        this.name = getAttribute(attributes, "name", "");
        this.note = getAttribute(attributes, "note", "");
        if (z) {
            this.luminosity = getDoubleAttribute(attributes, "luminosity", 30.0d);
            this.textureScale = getDoubleAttribute(attributes, "textureScale", 1.0d);
            this.textureRotation = getDoubleAttribute(attributes, "textureRotation", 0.0d);
        }
    }

    /**
     * Trims the raw value and treats absent, empty and whitespace-only values alike, returning
     * str2 for all three. For example " Blue " gives "Blue" and "   " gives str2.
     */
    public static final String getAttribute(Attributes attributes, String str, String str2) {
        String text;
        String result = null;
        String value = attributes.getValue(str);
        if (value != null) {
            text = StringsKt.trim((CharSequence) value).toString();
        } else {
            text = null;
        }
        if (text != null && text.length() != 0) {
            result = text;
        }
        if (result == null) {
            return str2;
        }
        return result;
    }

    /**
     * Reads through getAttribute with an empty default, so a missing, blank or unparsable value
     * such as "1.5x" all yield d.
     */
    public static final double getDoubleAttribute(Attributes attributes, String str, double d) {
        Double parsed = StringsKt.toDoubleOrNull(getAttribute(attributes, str, ""));
        if (parsed != null) {
            return parsed;
        }
        return d;
    }

    /**
     * Works like getDoubleAttribute but for longs; a number outside the long range also falls back
     * to j.
     */
    public static final long getLongAttribute(Attributes attributes, String str, long j) {
        Long parsed = StringsKt.toLongOrNull(getAttribute(attributes, str, ""));
        if (parsed != null) {
            return parsed;
        }
        return j;
    }

    /**
     * Color lookup happens only when swatchColorCode is non-empty; otherwise the Color2 carries no
     * swatch color id. The swatch is found by swatchServerId, narrowed to int for the lookup, and
     * the color is found by its code within that swatch. An existing color is reused as it is, so
     * the import never overwrites its stored values.
     */
    public final Color2 buildColor() {
        Double dValueOf = Double.valueOf(-10.0d);
        Integer numValueOf = -10;
        Integer numValueOf2 = 0;
        Color2 colorData2 = new Color2();
        if (!Intrinsics.areEqual(this.swatchColorCode, "")) {
            int i = (int) this.swatchServerId;
            ColorcatchApplication.Companion companion = ColorcatchApplication.Companion;
            Swatch existingSwatch = Swatch.findByServerId(i, companion.getDaoSession());
            SwatchColor swatchColorFindColorByName = existingSwatch != null ? existingSwatch.findColorByName(this.swatchColorCode) : null;
            SwatchColor swatchColor;
            // When no matching color exists a new one is built. If the swatch itself is missing,
            // an imported swatch with this record's name and server id is inserted first, so the
            // color's swatch id is read from a swatch that has already gone through insert.
            if (swatchColorFindColorByName == null) {
                Swatch swatch;
                if (existingSwatch == null) {
                    Swatch[] swatches = new Swatch[1];
                    swatch = new Swatch();
                    swatches[0] = swatch;
                    swatch.setStatus(Swatch.Status.Imported.getValue());
                    swatch.setName(this.swatchName);
                    swatch.setSwatchServerId(this.swatchServerId);
                    swatch.setIsSelectedForSearch(Boolean.FALSE);
                    swatch.setUpdateDate(new Date());
                    swatch.setSwatchDescription("");
                    swatch.getSwatchServerId();
                    companion.getDaoSession().getSwatchDao().insertInTx(swatches);
                    Objects.toString(Unit.INSTANCE);
                } else {
                    swatch = existingSwatch;
                }
                swatchColor = new SwatchColor();
                swatchColor.setName(this.swatchColorCode);
                swatchColor.setName2(this.swatchColorName);
                // The Lab and RGB values both come from swatchColorInfos. The CMYK, nano and
                // reflectance fields are filled with -10, and the color gets isActive 0.
                LabColor labColorParseLab = parseLab();
                swatchColor.setLabL(labColorParseLab.lightness);
                swatchColor.setLabA(labColorParseLab.greenRed);
                swatchColor.setLabB(labColorParseLab.blueYellow);
                RGBColor rGBColorParseRgb = parseRgb();
                swatchColor.setSR((int) rGBColorParseRgb.red);
                swatchColor.setSG((int) rGBColorParseRgb.green);
                swatchColor.setSB((int) rGBColorParseRgb.blue);
                swatchColor.setCmykC(numValueOf);
                swatchColor.setCmykM(numValueOf);
                swatchColor.setCmykY(numValueOf);
                swatchColor.setCmykK(numValueOf);
                swatchColor.setNanoR(dValueOf);
                swatchColor.setNanoG(dValueOf);
                swatchColor.setNanoB(dValueOf);
                swatchColor.setNano2R(dValueOf);
                swatchColor.setNano2G(dValueOf);
                swatchColor.setNano2B(dValueOf);
                swatchColor.setNano3R(dValueOf);
                swatchColor.setNano3G(dValueOf);
                swatchColor.setNano3B(dValueOf);
                swatchColor.setReflectance(numValueOf);
                swatchColor.setIsActive(numValueOf2);
                swatchColor.setSwatchId(swatch.getId());
                swatchColor.setNameForSearch(NumberUtils.toSearchText(swatchColor.getName(), 20));
                swatchColor.setName2ForSearch(NumberUtils.toSearchText(swatchColor.getName2(), 20));
                String str = this.imagePath;
                // The image is saved only when an image path was set. An IOException from saving
                // becomes a RuntimeException and stops buildColor before the color row is
                // inserted.
                if (str != null && str.length() != 0) {
                    try {
                        // keeps the checked IOException catch valid
                        if (false) {
                            throw (IOException) null;
                        }
                        ColorFilesKt.saveColorImage(swatchColor, this.imagePath, this.imageName);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                companion.getDaoSession().getSwatchColorDao().insertInTx(new SwatchColor[]{swatchColor});
            } else {
                swatchColor = swatchColorFindColorByName;
            }
            colorData2.setSwatchColorId(swatchColor.getId());
        }
        colorData2.setSurfaceLighting(this.luminosity);
        colorData2.setName(this.name);
        colorData2.setNote(this.note);
        colorData2.setTextureScale(this.textureScale);
        colorData2.setTextureRotation(this.textureRotation);
        // Texture handling does not depend on the swatch branch. A texture with the source's name
        // is reused; otherwise a disabled texture with status 0 is created under the imported
        // texture swatch, whose entity id becomes its server id.
        TextureSource source = this.textureSource;
        if (source != null) {
            Intrinsics.checkNotNull(source);
            String textureName = source.getName();
            ColorcatchApplication.Companion companion = ColorcatchApplication.Companion;
            Texture texture = Texture.findByName(textureName, companion.getDaoSession());
            if (texture == null) {
                TextureSwatch textureSwatchOrCreateImported = TextureSwatch.getOrCreateImported(companion.getDaoSession());
                TextureSource source1 = this.textureSource;
                Intrinsics.checkNotNull(source1);
                source1.getName();
                Texture[] textureArr = new Texture[1];
                texture = new Texture();
                textureArr[0] = texture;
                TextureSource source2 = this.textureSource;
                Intrinsics.checkNotNull(source2);
                texture.setName(source2.getName());
                texture.setStatus(numValueOf2);
                texture.setEnabled(Boolean.FALSE);
                texture.setServerId(textureSwatchOrCreateImported.getEntityId());
                try {
                    // keeps the checked IOException catch valid
                    if (false) {
                        throw (IOException) null;
                    }
                    TextureSource source3 = this.textureSource;
                    Intrinsics.checkNotNull(source3);
                    String strA = source3.getImagePath();
                    TextureSource source4 = this.textureSource;
                    Intrinsics.checkNotNull(source4);
                    // The texture image is saved before the insert, so a failed save leaves no
                    // texture row behind.
                    TextureFilesKt.saveTextureImage(texture, strA, source4.getImageName(), companion.getAppContext());
                } catch (IOException e2) {
                    throw new RuntimeException(e2);
                }
                companion.getDaoSession().getTextureDao().insertInTx(textureArr);
            }
            colorData2.setTextureId(texture.getId());
        }
        return colorData2;
    }

    public final String getSwatchColorCode() {
        return this.swatchColorCode;
    }

    public final TextureSource getTexture() {
        return this.textureSource;
    }

    /**
     * Matches when the stored swatch color has this code, its swatch has this server id and the
     * textures agree, meaning both are absent or both are present with equal names. For example a
     * color with a texture never matches a record that has no texture source.
     */
    public final boolean matchesColor(Color2 colorData) {
        Intrinsics.checkNotNullParameter(colorData, "color");
        if (Intrinsics.areEqual(colorData.getSwatchColor().getName(), this.swatchColorCode) && Intrinsics.areEqual(colorData.getSwatchColor().getSwatch().getSwatchServerId(), Long.valueOf(this.swatchServerId))) {
            if (colorData.getTexture() != null || this.textureSource != null) {
                if (colorData.getTexture() == null || this.textureSource == null) {
                    return false;
                }
                TextureSource source = this.textureSource;
                if (!Intrinsics.areEqual(colorData.getTexture().getName(), source != null ? source.getName() : null)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Splits swatchColorInfos on '#' and reads fields 2 to 4; field 1 is not read. When field 0 is
     * "RGB" they are integer channels, clamped and converted to Lab, and otherwise they are L, a
     * and b values clamped by LabColor. For example "RGB#any#10#20#30" yields channels 10, 20 and
     * 30 before conversion. Empty infos, as left by a failed decode, split into one field, so
     * indexing field 2 throws.
     */
    public final LabColor parseLab() {
        String str = this.swatchColorInfos;
        Intrinsics.checkNotNull(str);
        Object[] array = new Regex("#").split(str, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        if (Intrinsics.areEqual(strArr[0], "RGB")) {
            RGBColor rGBColor = new RGBColor();
            rGBColor.red = RGBColor.clampChannel(Integer.parseInt(strArr[2]));
            rGBColor.green = RGBColor.clampChannel(Integer.parseInt(strArr[3]));
            rGBColor.blue = RGBColor.clampChannel(Integer.parseInt(strArr[4]));
            LabColor labColorN = ColorConverter.cxSRGBToLAB_2D65(rGBColor);
            Intrinsics.checkNotNullExpressionValue(labColorN, "cxSRGBToLAB_2D65(...)");
            return labColorN;
        }
        LabColor labColor = new LabColor();
        labColor.lightness = LabColor.clampL(Double.parseDouble(strArr[2]));
        labColor.greenRed = LabColor.clampAB(Double.parseDouble(strArr[3]));
        labColor.blueYellow = LabColor.clampAB(Double.parseDouble(strArr[4]));
        labColor.toString();
        return labColor;
    }

    /**
     * Mirrors parseLab with the conversion reversed: RGB infos are returned as clamped channels,
     * while Lab infos are clamped and converted to sRGB through cxLABToSRGB_2D65.
     */
    public final RGBColor parseRgb() {
        String str = this.swatchColorInfos;
        Intrinsics.checkNotNull(str);
        Object[] array = new Regex("#").split(str, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        if (Intrinsics.areEqual(strArr[0], "RGB")) {
            RGBColor rGBColor = new RGBColor();
            rGBColor.red = RGBColor.clampChannel(Integer.parseInt(strArr[2]));
            rGBColor.green = RGBColor.clampChannel(Integer.parseInt(strArr[3]));
            rGBColor.blue = RGBColor.clampChannel(Integer.parseInt(strArr[4]));
            return rGBColor;
        }
        LabColor labColor = new LabColor();
        labColor.lightness = LabColor.clampL(Double.parseDouble(strArr[2]));
        labColor.greenRed = LabColor.clampAB(Double.parseDouble(strArr[3]));
        labColor.blueYellow = LabColor.clampAB(Double.parseDouble(strArr[4]));
        labColor.toString();
        Objects.toString(ColorConverter.cxLABToSRGB_2D65(labColor));
        RGBColor rGBColorI = ColorConverter.cxLABToSRGB_2D65(labColor);
        Intrinsics.checkNotNullExpressionValue(rGBColorI, "cxLABToSRGB_2D65(...)");
        return rGBColorI;
    }

    public final void setImageName(String str) {
        this.imageName = str;
    }

    public final void setImagePath(String str) {
        this.imagePath = str;
    }

    public final void setTexture(TextureSource source) {
        this.textureSource = source;
    }
}
