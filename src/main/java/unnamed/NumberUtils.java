/*
 * Small text helpers shared by the data classes.
 */
package unnamed;

public abstract class NumberUtils {

    /** The text cut to at most maxLength characters. */
    public static String cut(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    /** True when the text is neither null nor empty. */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * The text as the name-search columns store it: accents removed, lower case, letters and digits
     * only, cut to at most maxLength characters; null stays null.
     */
    public static String toSearchText(String text, int maxLength) {
        if (text == null) {
            return null;
        }
        String plain = java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(java.util.Locale.ROOT)
                .replaceAll("[^\\p{L}\\p{N}]", "");
        return cut(plain, maxLength);
    }

    /** The whole number the text holds (surrounding blanks ignored), or 0 when it holds none. */
    public static long parseLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
