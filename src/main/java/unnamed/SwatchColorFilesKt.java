/*
 * Writes the swatch attributes of one exchange colour (or mask) element for a swatch colour:
 * swatchName and swatchServerID of its swatch, swatchColorCode (the colour's name),
 * swatchColorName (its second name) and swatchColorInfos, the encoded Lab values that let the
 * receiving app create the colour when it does not have the swatch.
 */
package unnamed;

import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlSerializer;

public abstract class SwatchColorFilesKt {

    public static final void writeSwatchColorXml(SwatchColor color, XmlSerializer serializer) throws IOException {
        Swatch swatch = color.getSwatch();
        if (swatch != null) {
            swatch.writeXml(serializer);
        } else {
            serializer.attribute("", "swatchName", "");
            serializer.attribute("", "swatchServerID", "");
        }
        serializer.attribute("", "swatchColorCode", Objects.toString(color.getName(), ""));
        serializer.attribute("", "swatchColorName", Objects.toString(color.getName2(), ""));
        serializer.attribute("", "swatchColorInfos", StringDecoder.encode(colorInfos(color)));
    }

    /** "LAB#0#L#a#b", the form SwatchImport.parseLab and parseRgb read back. */
    public static final String colorInfos(SwatchColor color) {
        return "LAB#0#" + valueOf(color.getLabL()) + "#" + valueOf(color.getLabA()) + "#" + valueOf(color.getLabB());
    }

    private static String valueOf(Double value) {
        return Double.toString(value != null ? value : 0.0);
    }
}
