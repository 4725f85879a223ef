/*
 * The exchange file's own encoding of the swatchColorInfos attribute: Base64 of the UTF-8 text
 * "TYPE#x#v1#v2#v3" (TYPE "RGB" for 0-255 channels, anything else for L, a and b). decode throws
 * IllegalArgumentException for text that is not Base64.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public abstract class StringDecoder {

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
