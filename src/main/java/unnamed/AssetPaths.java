/*
 * Folder names the app uses: bundled asset folders (texture CSVs, page backgrounds, colour images,
 * default mask) and folders under the app's files directory (photos, textures, colour images,
 * logos, cached page backgrounds, voice notes, exports). Folder names end with "/" so that a file
 * name can be appended directly.
 */
package unnamed;

public abstract class AssetPaths {
    /** Photos and their masks, under the files directory. */
    public static final String PHOTO_DIR = "photos/";
    /** Texture images: under the files directory, or bundled in the assets under the same folder. */
    public static final String TEXTURE_DIR = "textures/";
    public static final String texturesDir = TEXTURE_DIR;
    /** Asset folder of the texture catalogue files, {@code <textureFolder><swatchId>.csv}. */
    public static final String textureFolder = "textures/";
    /** Swatch colour images: bundled asset folder, and the same folder under the files directory. */
    public static final String colorImageFolder = "colorImages/";
    public static final String colorImageDir = colorImageFolder;
    /** Swatch logos downloaded into the files directory. */
    public static final String logoDir = "logos/";
    /** Page backgrounds: bundled asset folder, and the cached copies under the files directory. */
    public static final String pageBackgroundFolder = "pageBackgrounds/";
    public static final String BASE_PATH = pageBackgroundFolder;
    /** Pre-painted photos, one sub-folder per album, under the files directory. */
    public static final String PREPAINT_DIR = "prepaint/";
    /** Voice notes of projects, under the files directory. */
    public static final String voiceNotesDir = "voiceNotes/";
    /** Exchange files written for sharing and for the export provider, under the files directory. */
    public static final String EXPORT_FOLDER = "exports";
    public static final String EXPORT_PREFIX = EXPORT_FOLDER + "/";
    /** Bundled mask used when a photo has no mask yet. */
    public static final String defaultMask = "masks/default_mask.png";
}
