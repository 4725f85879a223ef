/*
 * A ClickAction that keeps a source and an owner and, on each invoke, returns Factory.create
 * called with them.
 */
package unnamed;

public class DeferredInvoker implements ClickAction {
    public final Source2 source;
    public final Factory owner;

    public DeferredInvoker(Source2 source, Factory owner) {
        this.source = source;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return Factory.create(source, owner);
    }
}
