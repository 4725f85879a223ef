/*
 * Adapts the stored descriptor to ClickAction: every invoke hands it to the static q0 and returns
 * that result unchanged.
 */
package unnamed;

public class ReflectionCall implements ClickAction {
    public final kotlin.reflect.jvm.internal.i descriptor;

    public ReflectionCall(kotlin.reflect.jvm.internal.i descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public Object invoke() {
        return kotlin.reflect.jvm.internal.i.q0(this.descriptor);
    }
}
