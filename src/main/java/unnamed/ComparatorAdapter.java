/*
 * Singleton two-argument action that casts both arguments to Descriptor and returns
 * KDeclarationContainerImpl.t's result; any non-Descriptor argument fails the cast.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;

public class ComparatorAdapter implements TwoArgAction {
    public static final ComparatorAdapter INSTANCE = new ComparatorAdapter();

    @Override
    public Object invoke(Object first, Object second) {
        return KDeclarationContainerImpl.t((Descriptor) first, (Descriptor) second);
    }
}
