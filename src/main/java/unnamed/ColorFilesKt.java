/*
 * Saves the colour image received with an exchange colour (element colorImage, Base64) as the
 * swatch colour's image file, under a new name "color_<code>_<time>.<extension>" in the colour
 * image folder of the files directory.
 */
package unnamed;

import android.util.Base64;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;

public abstract class ColorFilesKt {

    public static final void saveColorImage(SwatchColor color, String base64Data, String extension) throws IOException {
        String code = color.getName() == null ? "" : color.getName().replaceAll("[^A-Za-z0-9_-]", "");
        String cleanExt = extension == null ? "" : extension.replaceAll("[^A-Za-z0-9_-]", "");
        String ext = cleanExt.isEmpty() ? "png" : cleanExt;
        color.setColorImageFileName("color_" + code + "_" + System.currentTimeMillis() + "." + ext);
        File file = new File(ColorcatchApplication.getAppContext().getFilesDir(), color.getColorImagePath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        FilesKt.writeBytes(file, Base64.decode(base64Data, Base64.DEFAULT));
    }
}
