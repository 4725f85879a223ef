/*
 * Wraps a KClassImpl as a ClickAction whose invoke returns KClassImpl.a_2.q applied to the held
 * class.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KClassImpl;

public class KClassSupplier implements ClickAction {

    public final KClassImpl kClass;

    public KClassSupplier(KClassImpl kClassImpl) {
        this.kClass = kClassImpl;
    }

    @Override
    public Object invoke() {
        return KClassImpl.a_2.q(kClass);
    }
}
