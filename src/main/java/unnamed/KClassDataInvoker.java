/*
 * No-argument action that holds a KClassImpl.a_2 value and passes it to a static method of that
 * class on each invoke.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KClassImpl;

public class KClassDataInvoker implements ClickAction {
    public final KClassImpl.a_2 data;

    public KClassDataInvoker(KClassImpl.a_2 data) {
        this.data = data;
    }

    @Override
    public Object invoke() {
        return KClassImpl.a_2.j(data);
    }
}
