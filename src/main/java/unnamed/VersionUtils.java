/*
 * Gives the current version name as text, taken from KotlinVersion.CURRENT.
 */
package unnamed;

import kotlin.KotlinVersion;

public abstract class VersionUtils {

    // Returns null when the version class is missing at runtime.
    public static String getVersionName() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

}
