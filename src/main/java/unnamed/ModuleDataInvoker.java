/*
 * Zero-argument function that passes its stored data to the static p method and returns its
 * result.
 */
package unnamed;

public class ModuleDataInvoker implements NoArgFunction {

    public final kotlin.reflect.jvm.internal.p data;

    public ModuleDataInvoker(kotlin.reflect.jvm.internal.p data) {
        this.data = data;
    }

    @Override
    public Object invoke() {
        return kotlin.reflect.jvm.internal.p.p(data);
    }
}
