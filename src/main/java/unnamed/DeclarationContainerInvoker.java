/*
 * No-argument action that holds a KDeclarationContainerImpl and, on each invoke, returns the
 * result of a static helper on its nested class applied to it.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;

public class DeclarationContainerInvoker implements ClickAction {
    public final KDeclarationContainerImpl container;

    public DeclarationContainerInvoker(KDeclarationContainerImpl container) {
        this.container = container;
    }

    @Override
    public Object invoke() {
        return KDeclarationContainerImpl.b.a(container);
    }
}
