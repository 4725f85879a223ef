/*
 * Writes a color entry as a mask or color XML element through an XmlSerializer, either from a
 * Color2 or as a placeholder filled with defaults. Any serializer exception is rethrown wrapped in
 * a RuntimeException, so callers handle no checked exceptions.
 */
package unnamed;

import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.colorcatch.textures.data.models.Texture;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlSerializer;

public abstract class SwatchXmlWriter {

    public static final void writeSwatchXml(Color2 $this$writeSwatchXml, XmlSerializer serializer, boolean isMask) {
        Intrinsics.checkNotNullParameter($this$writeSwatchXml, "<this>");
        Intrinsics.checkNotNullParameter(serializer, "serializer");

        try {
            String tagName;
            // The same attributes go under either tag; in this method only masks carry luminosity,
            // texture scale and rotation.
            if (isMask) {
                tagName = "mask";
            } else {
                tagName = "color";
            }

            serializer.startTag("", tagName);
            SwatchColor mask = $this$writeSwatchXml.getSwatchColor();
            if (isMask) {
                // Without a swatch color the mask gets fixed defaults: luminosity "30.0", scale
                // "1.0" and rotation "0", because Math.round(0.0) is the long 0. The Color2's own
                // values are used only when a swatch color is set.
                if (mask == null) {
                    serializer.attribute("", "luminosity", String.valueOf(30.0F));
                    serializer.attribute("", "textureScale", "1.0");
                    serializer.attribute("", "textureRotation", String.valueOf(Math.round(0.0)));
                } else {
                    serializer.attribute("", "luminosity", String.valueOf($this$writeSwatchXml.getSurfaceLighting()));
                    serializer.attribute("", "textureScale", String.valueOf($this$writeSwatchXml.getTextureScale()));
                    serializer.attribute("", "textureRotation", String.valueOf($this$writeSwatchXml.getTextureRotation()));
                }
            }

            // The serializer refuses null values, so a colour without a name or note writes "".
            serializer.attribute("", "name", Objects.toString($this$writeSwatchXml.getName(), ""));
            serializer.attribute("", "note", Objects.toString($this$writeSwatchXml.getNote(), ""));
            // A present swatch color is written by writeSwatchColorXml. Otherwise the five swatch
            // attributes are written as empty strings.
            if (mask != null) {
                SwatchColorFilesKt.writeSwatchColorXml(mask, serializer);
            } else {
                serializer.attribute("", "swatchName", "");
                serializer.attribute("", "swatchServerID", "");
                serializer.attribute("", "swatchColorCode", "");
                serializer.attribute("", "swatchColorInfos", "");
                serializer.attribute("", "swatchColorName", "");
            }

            Texture texture = $this$writeSwatchXml.getTexture();
            // Texture data is written only when the Color2 has a texture, and nothing is written
            // in its place otherwise.
            if (texture != null) {
                TextureFilesKt.writeTextureXml(texture, serializer);
            }

            serializer.endTag("", tagName);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


   /**
    * Unlike writeSwatchXml, this writes luminosity, scale and rotation under both tags, using the
    * same defaults as a mask that has no swatch color.
    */
   public static final void writeDefaultSwatchXml(XmlSerializer serializer, boolean isMask) {
      Intrinsics.checkNotNullParameter(serializer, "serializer");

      try {
         String tagName;
         if (isMask) {
            tagName = "mask";
         } else {
            tagName = "color";
         }

         serializer.startTag("", tagName);
         serializer.attribute("", "luminosity", String.valueOf(30.0F));
         serializer.attribute("", "name", "");
         serializer.attribute("", "note", "");
         serializer.attribute("", "swatchName", "");
          serializer.attribute("", "swatchServerID", "");
         serializer.attribute("", "swatchColorCode", "");
         serializer.attribute("", "swatchColorName", "");
         serializer.attribute("", "textureScale", "1.0");
         serializer.attribute("", "textureRotation", String.valueOf(Math.round(0.0)));
         serializer.attribute("", "swatchColorInfos", "");
         serializer.endTag("", tagName);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
}
