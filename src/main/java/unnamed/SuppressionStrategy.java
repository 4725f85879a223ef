/*
 * Records and reads suppressed exceptions through Throwable's own addSuppressed and getSuppressed
 * when the Android SDK level is 19 or higher, and through the SuppressionBase versions otherwise.
 * The level is read once, in AndroidVersion's static block, from android.os.Build$VERSION.SDK_INT
 * by reflection.
 */
package unnamed;

import java.util.List;

public abstract class SuppressionStrategy extends SuppressionBase {
    @Override // unnamed.SuppressionBase
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.h(cause, "cause");
        Intrinsics.h(exception, "exception");
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    @Override // unnamed.SuppressionBase
    public List getSuppressed(Throwable exception) {
        Intrinsics.h(exception, "exception");
        if (isAtLeastSdk(19)) {
            Throwable[] suppressed = exception.getSuppressed();
            Intrinsics.g(suppressed, "getSuppressed(...)");
            return ListUtils.asList(suppressed);
        }
        return super.getSuppressed(exception);
    }

    private final boolean isAtLeastSdk(int minSdk) {
        Integer sdkInt = AndroidVersion.sdkInt;
        // A null level counts as new enough, so the Throwable methods are used. Without the
        // Android class, Class.forName throws, the catch sets null, and this path applies.
        return sdkInt == null || sdkInt.intValue() >= minSdk;
    }

    public static final class AndroidVersion {
        public static final AndroidVersion INSTANCE = new AndroidVersion();
        public static final Integer sdkInt;

        static {
            Integer fromSystemProperty;
            try {
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    fromSystemProperty = (Integer) value;
                } else {
                    fromSystemProperty = null;
                }
            } catch (Throwable th) {
                fromSystemProperty = null;
            }
            // Zero or negative readings are turned into null, so they also select the Throwable
            // path.
            sdkInt = (fromSystemProperty == null || fromSystemProperty.intValue() > 0) ? fromSystemProperty : null;
        }
    }
}
