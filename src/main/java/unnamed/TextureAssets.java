/*
 * Loads texture definitions from a per-swatch CSV asset into the DAO session, and looks up
 * localized texture names. loadTextureSwatchFile reads the file and hands its text to
 * parseTextureCsv. That method walks the rows in order and keeps the current swatch, page and sort
 * positions from one row to the next, so row order in the file decides where each texture lands.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.textures.data.models.Texture;
import com.renrito.colorcatch.textures.data.models.TexturePage;
import com.renrito.colorcatch.textures.data.models.TextureSwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class TextureAssets {

    public static String getLocalizedString(Context context, String defaultName) {
        // The name goes through NumberUtils.cut twice, then spaces and dots become underscores; a
        // cut result of "Soft Sand.2" becomes the resource name "Soft_Sand_2".
        String localizeTextureName = NumberUtils.cut(NumberUtils.cut(defaultName, 16), 4);

        String res = localizeTextureName.replaceAll(" ", "_").replaceAll("\\.", "_");
        int resId = context.getResources().getIdentifier(res, "string", context.getPackageName());
        // getIdentifier returns 0 when no string resource has that name, and the unchanged
        // defaultName is returned in that case.
        if (resId != 0) {
            return context.getString(resId);
        }
        return defaultName;
    }


    public static void parseTextureCsv(String csv, int swatchId) {
        // Lines may end in CRLF, CR or LF. Rows with fewer than two ';'-separated cells are
        // skipped.
        String[] lines = csv.split("\r\n|\r|\n");
        DaoSession session = ColorcatchApplication.getDaoSession();

        if (lines.length > 0) {
            int sortOrderTexture = 0;
            TextureSwatch currentSwatch = null;
            TexturePage currentPage = null;
            int sortOrderPage = 0;
            HashMap newTextures = new HashMap<>();
            session.getTexturePageDao().queryBuilder().list();
            ArrayList oldTextures = new ArrayList<>();

            for (String line : lines) {
                String[] cells = line.split(";");
                if (cells.length > 1) {
                    // A TextureEffect row must come before any TexturePage or Texture row, because
                    // both of those dereference currentSwatch.
                    if (cells[0].equals("TextureEffect")) {
                        currentSwatch = TextureSwatch.findByServerId(swatchId, session);

                        if (currentSwatch == null) {
                            currentSwatch = new TextureSwatch();
                            currentSwatch.setServerId((long) swatchId);
                            currentSwatch.setName(cells[1]);
                        } else {
                            // For a swatch that already exists, every texture is disabled first.
                            // Only textures listed again in this file are re-enabled further down.
                            for (Texture texture : (List<Texture>) currentSwatch.getTextures()) {
                                ((Texture) texture).setEnabled(false);
                                session.getTextureDao().update((Texture) texture);
                            }
                        }
                        currentSwatch.setStatus(TextureSwatch.Status.Enabled.getValue());
                        currentSwatch.setName(cells[1]);
                        session.getTextureSwatchDao().insertOrReplace(currentSwatch);
                    } else if (cells[0].equals("TexturePage")) {
                        // Pages are matched by position: the n-th TexturePage row reuses the
                        // swatch's n-th existing page, or creates a new one with sort order n.
                        if (currentSwatch.getTexturePages().size() > sortOrderPage) {
                            currentPage = (TexturePage) currentSwatch.getTexturePages().get(sortOrderPage);
                        } else {
                            currentPage = new TexturePage();
                            currentPage.setSwatch(currentSwatch);
                            currentPage.setSortOrder(sortOrderPage);
                        }
                        currentPage.setName(cells[1]);
                        session.getTexturePageDao().insertOrReplace(currentPage);
                        sortOrderPage++;
                        // Texture positions restart at 0 for each page.
                        sortOrderTexture = 0;
                    } else if (cells[0].equals("Texture")) {
                        // A Texture row needs at least three cells: the image file, then the name.
                        String imageFile = cells[1];
                        String name = cells[2];
                        // A repeated image file is only logged. The row is still processed, so the
                        // later row's values win in newTextures and in the database.
                        if (newTextures.containsKey(imageFile)) {
                            Log.e("TextureAssets", "at line 0: texture " + imageFile + " is duplicate");
                        }

                        Texture texture = Texture.findByImageFileName(imageFile, session);
                        if (texture == null) {
                            texture = new Texture();
                            texture.setServerId(currentSwatch.getEntityId());
                            texture.setImageFileName(imageFile);
                        }
                        texture.setPageId(currentPage.getId());
                        texture.setName(name);
                        texture.setEnabled(true);
                        // The texture's position within its page is stored through setStatus.
                        texture.setStatus(sortOrderTexture);
                        newTextures.put(imageFile, texture);
                        sortOrderTexture++;
                        session.getTextureDao().insertOrReplace(texture);
                    }
                }
            }
        }
    }


    public static void loadTextureSwatchFile(int swatchId, Context context) {

        try {
            String path = AssetPaths.textureFolder + swatchId + ".csv";
            String data = AssetUtils.readAsset(path,context);
            // A missing or blank file returns without touching the database. Read or parse
            // failures are rethrown wrapped in a RuntimeException.
            if (data == null || data.isBlank())
                return;
            parseTextureCsv(data, swatchId);

        } catch (Exception ex) {throw new RuntimeException(ex);}
    }
}
