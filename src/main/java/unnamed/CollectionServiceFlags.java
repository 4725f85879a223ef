/*
 * Exposes one boolean flag, registered for the measurement package with default false, as this
 * source's isEnabled value.
 */
package unnamed;

public final class CollectionServiceFlags implements CollectionServiceFlagSource {
  public static final Flag updateWithAnalyticsFlag =
      new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement"))
          .configure()
          .prepare()
          .createFlag("measurement.collection.service.update_with_analytics_fix", false);

  @Override
  public final boolean isEnabled() {
    // The value is cast to Boolean and unboxed, so a null would throw.
    return (Boolean) updateWithAnalyticsFlag.get();
  }
}
