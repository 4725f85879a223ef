/*
 * Click action whose invoke returns the result of ValueProvider.provide for the provider given at
 * construction.
 */
package unnamed;

public class ProviderInvoker implements ClickAction {
    public final ValueProvider provider;

    public ProviderInvoker(ValueProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object invoke() {
        return ValueProvider.provide(this.provider);
    }
}
