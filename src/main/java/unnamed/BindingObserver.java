/*
 * Observer that an ObserverBinding builds from itself and registers with its ObserverRegistry; it
 * keeps the binding, whose owner and registry are set before it is built.
 */
package unnamed;

public final class BindingObserver {
    public final ObserverBinding binding;

    public BindingObserver(ObserverBinding binding) {
        this.binding = binding;
    }
}
