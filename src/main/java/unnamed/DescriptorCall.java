/*
 * Adapts the stored descriptor to ClickAction: each invoke passes it to the static c0 and returns
 * that result unchanged.
 */
package unnamed;

public class DescriptorCall implements ClickAction {
    public final kotlin.reflect.jvm.internal.n.d descriptor;

    public DescriptorCall(kotlin.reflect.jvm.internal.n.d descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public Object invoke() {
        return kotlin.reflect.jvm.internal.n.d.c0(this.descriptor);
    }
}
