/*
 * Ties an owner to an observer registered with the given registry when the binding is constructed.
 */
package unnamed;

public final class ObserverBinding {

    public final OwnerScope.Owner owner;

    public final ObserverRegistry registry;

    public final BindingObserver observer;

    public ObserverBinding(ObserverRegistry registry, OwnerScope.Owner owner) {
        this.owner = owner;
        this.registry = registry;

        // Both fields are assigned first, so the BindingObserver built from this can read them as
        // soon as it is registered.
        this.observer = new BindingObserver(this);

        registry.addObserver(observer);
    }

    public final OwnerScope.Owner getOwner() {
        return owner;
    }

}
