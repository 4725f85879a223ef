/*
 * A click action whose invoke passes the stored owner to InvocationOwner.invokeOwner and returns
 * that result.
 */
package unnamed;

public class OwnerInvoker implements ClickAction {
    public final InvocationOwner owner;

    public OwnerInvoker(InvocationOwner owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return InvocationOwner.invokeOwner(OwnerInvoker.this.owner);
    }
}
