/*
 * Provides the folder of voice notes, relative to the app's files directory.
 */
package unnamed;

public final class SharedConfigFactory {
    public static String provideConfig() {
        return AssetPaths.voiceNotesDir;
    }
}
