/*
 * Fluent builder for ClientConfig in which each setter returns the builder so calls can be
 * chained. build checks that the required flags have been set.
 */
package unnamed;

public final class ClientConfigBuilder {

  public String appId = null;

  /**
   * Boxed Boolean so that null means the setter was never called, which build rejects.
   */
  public Boolean allowTestKeys = null;

  public Boolean googleOrPlatformOnly = null;

  public ClientConfigBuilder(byte[] marker) {
  }

  public ClientConfigBuilder setAppId(String appId) {
    this.appId = appId;
    return this;
  }

  public ClientConfigBuilder setAllowTestKeys(boolean allowTestKeys) {
    this.allowTestKeys = allowTestKeys;
    return this;
  }

  public ClientConfigBuilder setGoogleOrPlatformOnly(boolean googleOrPlatformOnly) {
    this.googleOrPlatformOnly = googleOrPlatformOnly;
    return this;
  }

  /**
   * appId may stay null, but both Boolean flags must be set or an IllegalStateException is thrown.
   * The remaining ClientConfig arguments are always false, false, false and null.
   */
  public ClientConfig build() {
    if (allowTestKeys == null) {
      throw new IllegalStateException("allowTestKeys must be set");
    } else if (googleOrPlatformOnly == null) {
      throw new IllegalStateException("isGoogleOrPlatformOnly must be set");
    } else {
      return new ClientConfig(
          appId,
          allowTestKeys,
          false,
          false,
          googleOrPlatformOnly,
          false,
          null);
    }
  }
}
