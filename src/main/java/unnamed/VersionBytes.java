/*
 * Compares three-byte version triples (major, minor, patch).
 */
package unnamed;

import java.util.Arrays;

public final class VersionBytes {
    private VersionBytes() {
    }

    public static boolean isEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * Same major and minor version; the patch byte may differ.
     */
    public static boolean matches(byte[] version, byte[] reference) {
        return version.length >= 2 && reference.length >= 2 && version[0] == reference[0] && version[1] == reference[1];
    }
}
