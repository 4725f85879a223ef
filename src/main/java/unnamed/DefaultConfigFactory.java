/*
 * Builds a fresh KotlinVersion(2, 2, 20) on each call. INSTANCE is not used to do so.
 */
package unnamed;

import kotlin.KotlinVersion;

public final class DefaultConfigFactory {
    public static final DefaultConfigFactory INSTANCE;

    static {
        INSTANCE = new DefaultConfigFactory();
    }

    public static final KotlinVersion createDefaultConfig() {
        return new KotlinVersion(2, 2, 20);
    }

}
