/*
 * Renders objects as text from their public fields and supplies a process-wide formatter instance.
 * Static initialisation tries to create ReflectionFormatterImpl reflectively. Any Throwable makes
 * it fall back to this base class, and FACTORY_AVAILABLE records which path was taken. The base
 * instance answers with fixed defaults: no entries and version 2.0. VersionInfo and TimeRange are
 * small value types whose toString goes through format.
 */
package unnamed;

import com.ibm.icu.util.Currency;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReflectionFormatter {
    public static final VersionInfo DEFAULT_VERSION;
    public static final ReflectionFormatter INSTANCE;
    public static final boolean FACTORY_AVAILABLE;

    static {
        ReflectionFormatter instance;
        boolean available;
        DEFAULT_VERSION = new VersionInfo(2, 0);
        // Catching Throwable also covers load and cast errors, so a missing or failing
        // implementation does not abort class initialisation.
        try {
            instance = (ReflectionFormatter) ReflectionFormatterImpl.class.newInstance();
            available = true;
        } catch (java.lang.Throwable unused) {
            instance = new ReflectionFormatter();
            available = false;
        }
        INSTANCE = instance;
        FACTORY_AVAILABLE = available;
    }

    public static final class VersionInfo {
        public final int major;
        public final int minor;

        public VersionInfo(int major, int minor) {
            this.major = major;
            this.minor = minor;
        }

        @Override
        public String toString() {
            return ReflectionFormatter.format(this);
        }
    }

    public static final class TimeRange {
        /**
         * Unbounded default with null tag and region, start and end at the long extremes, and not
         * flagged. formatFields omits those two times because formatTime returns null for the
         * extremes.
         */
        public static final ReflectionFormatter.TimeRange EMPTY;
        public final String tag;
        public final String region;
        public final long start;
        public final long end;
        public final boolean flagged;

        static {
            EMPTY = new ReflectionFormatter.TimeRange(null, null, Long.MIN_VALUE, Long.MAX_VALUE, false);
        }

        public TimeRange(String tag, String region, long start, long end, boolean flagged) {
            this.tag = tag;
            this.region = region;
            this.start = start;
            this.end = end;
            this.flagged = flagged;
        }

        public static ReflectionFormatter.TimeRange empty() {
            return EMPTY;
        }

        /**
         * When first is null, the result rests only on ObjectIdentity.same; otherwise
         * String.equals decides.
         */
        public static boolean equalsNullable(String first, String second) {
            return ObjectIdentity.same(first, second) || (first != null && first.equals(second));
        }

        public boolean matches(ReflectionFormatter.TimeRange other) {
            return ObjectIdentity.same(this, other) || other != null && equalsNullable(this.tag, other.tag)
                    && equalsNullable(this.region, other.region) && this.start == other.start
                    && this.end == other.end && this.flagged == other.flagged;
        }

        public static ReflectionFormatter.TimeRange ofTag(String tag) {
            return EMPTY.withTag(tag);
        }

        public ReflectionFormatter.TimeRange withTag(String tag) {
            return new ReflectionFormatter.TimeRange(tag, this.region, this.start, this.end, this.flagged);
        }

        public boolean equals(Object obj) {
            return (obj instanceof ReflectionFormatter.TimeRange) && matches((ReflectionFormatter.TimeRange) obj);
        }

        public ReflectionFormatter.TimeRange asFlagged() {
            return new ReflectionFormatter.TimeRange(this.tag, this.region, this.start, this.end, true);
        }

        /**
         * A null tag contributes 0, and a null region skips its term entirely. Each long is folded
         * as its low 32 bits, then its high 32 bits, and flagged adds 1 or 0. This covers every
         * field that matches compares.
         */
        public int hashCode() {
            String tag = this.tag;
            int hashCode;
            if (tag != null) {
                hashCode = tag.hashCode();
            } else {
                hashCode = 0;
            }
            String region = this.region;
            int i = (region != null ? hashCode * 31 + region.hashCode() : hashCode) * 31;
            long start = this.start;
            long end = this.end;
            return ((((i + (int) start) * 31 + (int) (start >>> 32)) * 31 + (int) end) * 31 + (int) (end >>> 32)) * 31 + (this.flagged ? 1 : 0);
        }

        public String toString() {
            return ReflectionFormatter.format(this);
        }
    }

    public static String format(Object obj) {
        return formatFields(obj);
    }

    public static String formatFields(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            // getFields returns only public fields, including inherited and static ones, in no
            // guaranteed order; static ones are skipped.
            Field[] fields = obj.getClass().getFields();
            int length = fields.length;
            for (int i = 0; i < length; i++) {
                Field field = fields[i];
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = field.get(obj);
                if (value != null) {
                    // Date and Long values become time text through formatTime; anything else uses
                    // String.valueOf, so an int field holding 2 shows as '2'. Null values and null
                    // text are skipped, and a comma is written only when something already
                    // precedes it.
                    String text = value instanceof Date ? formatTime(((Date) value).getTime()) : value instanceof Long ? formatTime(((Long) value).longValue()) : String.valueOf(value);
                    int currentLength = sb.length();
                    if (text != null) {
                        if (currentLength > 0) {
                            sb.append(",");
                        }
                        sb.append(field.getName());
                        sb.append("='");
                        sb.append(text);
                        sb.append("'");
                    }
                }
            }
        } catch (java.lang.Throwable unused) {
        }
        // Runs even after a failure in the loop, so partial output is still wrapped. For example,
        // VersionInfo(2, 0) with its fields in declaration order gives
        // VersionInfo(major='2',minor='0').
        sb.insert(0, obj.getClass().getSimpleName() + "(");
        sb.append(")");
        return sb.toString();
    }

    public static String formatTime(long millis) {
        if (millis == Long.MAX_VALUE || millis == Long.MIN_VALUE) {
            return null;
        }
        return TimeFormatter.formatMillis(millis);
    }

    public static ReflectionFormatter getInstance() {
        return INSTANCE;
    }

    /**
     * The base behaviour ignores the range and returns an immutable empty list.
     */
    public List getEntries(ReflectionFormatter.TimeRange timeRange) {
        return Collections.emptyList();
    }

    /**
     * Both arguments are ignored, and the shared 2.0 constant is returned.
     */
    public VersionInfo getDefaultVersion(String str, Currency.CurrencyUsage currencyUsage) {
        return DEFAULT_VERSION;
    }
}
