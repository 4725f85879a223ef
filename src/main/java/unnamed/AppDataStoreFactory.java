/*
 * Provides the voice-note recorder and player that AudioViewModel drives.
 */
package unnamed;

import android.content.Context;

public final class AppDataStoreFactory {
    public static AudioRepository provideAppDataStore(Context context) {
        return new AudioRecorderRepository(context);
    }
}
