/*
 * Deferred call that captures a target, an int and a JvmSignature at construction; invoke passes
 * all three unchanged to the static p.t and returns its result.
 */
package unnamed;

public class PropertyInvoker implements ClickAction {
    public final kotlin.reflect.jvm.internal.p target;
    public final int value;
    public final JvmSignature verifiedSignature;

    public PropertyInvoker(kotlin.reflect.jvm.internal.p target, int value, JvmSignature signature) {
        this.target = target;
        this.value = value;
        this.verifiedSignature = signature;
    }

    @Override
    public Object invoke() {
        return kotlin.reflect.jvm.internal.p.t(this.target, this.value, this.verifiedSignature);
    }
}
