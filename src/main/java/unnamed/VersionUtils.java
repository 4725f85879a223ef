/*
 * Gives the current version name as text, taken from VersionHolder.CURRENT.
 */
package unnamed;

public abstract class VersionUtils {

    // Returns null when the version class is missing at runtime.
    public static String getVersionName() {
        try {
            return VersionHolder.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

}
