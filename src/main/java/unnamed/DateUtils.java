/*
 * Dates as written in exchange files: UTC, ISO 8601 with milliseconds
 * ("2024-05-01T08:30:00.000Z"). Reading also accepts the form without milliseconds; text that is
 * missing or in no known form gives null.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"};

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }

    public static Date convertUTCStringToDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                return format(pattern).parse(text);
            } catch (ParseException ignore) { }
        }
        return null;
    }

    public static String convertDateToUTCString(Date date) {
        return date == null ? "" : format(PATTERNS[0]).format(date);
    }
}
