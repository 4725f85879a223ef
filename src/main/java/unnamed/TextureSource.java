/*
 * The texture of an exchange colour (element texture): its name from the attributes, the image
 * format and the Base64 image given as the element's text. SwatchImport saves the image with
 * TextureFilesKt.saveTextureImage(texture, getImagePath(), getImageName(), context), so
 * getImagePath hands out the Base64 data and getImageName the file extension.
 */
package unnamed;

import java.util.Objects;

import org.xml.sax.Attributes;

public final class TextureSource {
    public final String name;
    public final String format;
    public String data;

    public TextureSource(Attributes attributes) {
        name = Objects.toString(attributes.getValue("textureName"), "");
        String value = attributes.getValue("format");
        format = value == null || value.isEmpty() ? "png" : value;
    }

    public String getName() {
        return name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImagePath() {
        return data;
    }

    public String getImageName() {
        return format;
    }
}
