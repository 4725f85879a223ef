/*
 * Moves texture images between app files and Base64 text, and writes one texture as an XML
 * element. Files are resolved through the application context from ColorcatchApplication.
 * saveTextureImage first gives a texture without a file name a generated one, and writeTextureXml
 * embeds the Base64 image as the element's text.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.textures.data.models.Texture;

import java.io.File;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import org.xmlpull.v1.XmlSerializer;

public abstract class TextureFilesKt {
    public static final String encodeTextureImage(Texture texture) {
        Intrinsics.checkNotNullParameter(texture, "<this>");
        if (texture.getImageFileName() == null || texture.getImageFileName().length() == 0) {
            // No file name means no image, so null is returned without reading anything.
            return null;
        }
        return Base64.encodeToString(AssetUtils.readBytes(texture.getImagePath(), ColorcatchApplication.Companion.getAppContext()), Base64.NO_WRAP);
    }

    public static final void saveTextureImage(Texture texture, String base64Data, String extension, Context context) {
        Intrinsics.checkNotNullParameter(texture, "<this>");
        if (texture.getImageFileName() == null || Intrinsics.areEqual(texture.getImageFileName(), "")) {
            // NFD splits an accented letter such as é into e plus a combining mark, which the
            // non-ASCII pattern matches; the pattern is applied with an empty string.
            String asciiName = new Regex("[^\\x00-\\x7F]").replace(Normalizer.normalize(texture.getName(), Normalizer.Form.NFD), "");
            // Names take the form texture_<name>_<timestamp>.<extension>. The hh field is a
            // 12-hour clock with no AM/PM marker, and the milliseconds keep names made in quick
            // succession apart.
            String format = String.format("texture_%s_%s.%s", Arrays.copyOf(new Object[]{asciiName, new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss-SSS").format(new Date()), extension == null ? null : extension.replaceAll("[^A-Za-z0-9_-]", "")}, 3));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            texture.setImageFileName(format);
            texture.getImagePath();
        }
        // The image path is resolved against the files directory of the application context.
        File file = new File(ColorcatchApplication.Companion.getAppContext().getFilesDir(), texture.getImagePath());
        FilesKt.writeBytes(file, Base64.decode(base64Data, Base64.DEFAULT));
    }

    public static final void writeTextureXml(Texture texture, XmlSerializer xmlSerializer) {
        Intrinsics.checkNotNullParameter(texture, "<this>");
        Intrinsics.checkNotNullParameter(xmlSerializer, "serializer");
        try {
            xmlSerializer.startTag("", "texture");
            xmlSerializer.attribute("", "textureName", texture.getName());
            // The ID attributes are always written as 0 and the type always as AlphaBlending.
            xmlSerializer.attribute("", "textureID", "0");
            xmlSerializer.attribute("", "textureGroupName", texture.getPage().getName());
            xmlSerializer.attribute("", "textureGroupID", "0");
            xmlSerializer.attribute("", "textureType", "AlphaBlending");
            String imagePath = texture.getImagePath();
            Intrinsics.checkNotNullExpressionValue(imagePath, "getTextureImagePath(...)");
            String imagePath2 = texture.getImagePath();
            Intrinsics.checkNotNullExpressionValue(imagePath2, "getTextureImagePath(...)");
            // The format is the text after the last dot, so image.png gives png. With no dot,
            // lastIndexOf gives -1 and the whole path is used.
            String substring = imagePath.substring(imagePath2.lastIndexOf(".") + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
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
