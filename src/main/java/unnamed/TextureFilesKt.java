/*
 * Moves texture images between app files and Base64 text, and writes one texture as an XML
 * element. Files are resolved through the application context from ColorcatchApplication.
 * saveTextureImage first gives a texture without a file name a generated one, and writeTextureXml
 * embeds the Base64 image as the element's text.
 */
package unnamed;

import android.content.Context;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.textures.data.models.Texture;

import java.io.File;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import kotlin.text.Regex;

import org.xmlpull.v1.XmlSerializer;

public abstract class TextureFilesKt {
    public static final String encodeTextureImage(Texture texture) {
        NullChecks.requireParameter(texture, "<this>");
        if (texture.getTextureImageFileName() == null || texture.getTextureImageFileName().length() == 0) {
            // No file name means no image, so null is returned without reading anything.
            return null;
        }
        return Base64Codec.encode(AssetUtils.readBytes(texture.getTextureImagePath(), ColorcatchApplication.Companion.getContext()));
    }

    public static final void saveTextureImage(Texture texture, String base64Data, String extension, Context context) {
        NullChecks.requireParameter(texture, "<this>");
        if (texture.getTextureImageFileName() == null || NullChecks.areEqual(texture.getTextureImageFileName(), "")) {
            // NFD splits an accented letter such as é into e plus a combining mark, which the
            // non-ASCII pattern matches; the pattern is applied with an empty string.
            String asciiName = new Regex("[^\\x00-\\x7F]").i(Normalizer.normalize(texture.getName(), Normalizer.Form.NFD), "");
            // Names take the form texture_<name>_<timestamp>.<extension>. The hh field is a
            // 12-hour clock with no AM/PM marker, and the milliseconds keep names made in quick
            // succession apart.
            String format = String.format("texture_%s_%s.%s", Arrays.copyOf(new Object[]{asciiName, new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss-SSS").format(new Date()), extension}, 3));
            NullChecks.requireValue(format, "format(...)");
            texture.setTextureImageFileName(format);
            texture.getTextureImagePath();
        }
        // The image path is resolved against the files directory of the application context.
        File file = new File(ColorcatchApplication.Companion.getContext().getFilesDir(), texture.getTextureImagePath());
        FileHelpers.writeBytes(Base64Codec.decode(base64Data), file);
    }

    public static final void writeTextureXml(Texture texture, XmlSerializer xmlSerializer) {
        NullChecks.requireParameter(texture, "<this>");
        NullChecks.requireParameter(xmlSerializer, "serializer");
        try {
            xmlSerializer.startTag("", "texture");
            xmlSerializer.attribute("", "textureName", texture.getName());
            // The ID attributes are always written as 0 and the type always as AlphaBlending.
            xmlSerializer.attribute("", "textureID", "0");
            xmlSerializer.attribute("", "textureGroupName", texture.getPage().getName());
            xmlSerializer.attribute("", "textureGroupID", "0");
            xmlSerializer.attribute("", "textureType", "AlphaBlending");
            String imagePath = texture.getTextureImagePath();
            NullChecks.requireValue(imagePath, "getTextureImagePath(...)");
            String imagePath2 = texture.getTextureImagePath();
            NullChecks.requireValue(imagePath2, "getTextureImagePath(...)");
            // The format is the text after the last dot, so image.png gives png. With no dot,
            // lastIndexOf gives -1 and the whole path is used.
            String substring = imagePath.substring(StringSearch.lastIndexOf(imagePath2, ".", 0, false, 6, null) + 1);
            NullChecks.requireValue(substring, "substring(...)");
            xmlSerializer.attribute("", "format", substring);
            xmlSerializer.text(encodeTextureImage(texture));
            xmlSerializer.endTag("", "texture");
        } catch (Exception e) {
            // Any serializer or read failure is rethrown unchecked, wrapping the original
            // exception.
            throw new RuntimeException(e);
        }
    }
}
