/*
 * Stateless shared provider: each create call wraps the resolver's ApiClient in a new
 * CommonConfigHolder.
 */
package unnamed;

public final class ClientProviderFactory implements Provider2 {
    public static final ClientProviderFactory INSTANCE = new ClientProviderFactory();

    @Override
    public final Object create(DependencyResolver resolver) {
        return new CommonConfigHolder((ApiClient) resolver.get(ApiClient.class));
    }
}
