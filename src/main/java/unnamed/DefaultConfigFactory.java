/*
 * Builds a fresh VersionHolder(2, 2, 20) on each call. INSTANCE is not used to do so.
 */
package unnamed;

public final class DefaultConfigFactory {
    public static final DefaultConfigFactory INSTANCE;

    static {
        INSTANCE = new DefaultConfigFactory();
    }

    public static final VersionHolder createDefaultConfig() {
        return new VersionHolder(2, 2, 20);
    }

}
