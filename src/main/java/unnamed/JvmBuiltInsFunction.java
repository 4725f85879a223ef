/*
 * One-argument action that casts its argument to ScopeInput and passes it, with the stored
 * customizer, to a static JvmBuiltInsCustomizer method whose result it returns.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;

public class JvmBuiltInsFunction implements OneArgAction {
    public final CustomizerTarget customizer;

    public JvmBuiltInsFunction(CustomizerTarget customizer) {
        this.customizer = customizer;
    }

    @Override
    public Object invoke(Object arg1) {
        // An argument that is not a ScopeInput throws ClassCastException here.
        return JvmBuiltInsCustomizer.j(customizer, (ScopeInput) arg1);
    }
}
