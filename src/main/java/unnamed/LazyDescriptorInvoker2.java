/*
 * Defers a call to the static a_2.k behind Kotlin's no-argument Function0, keeping the scope,
 * class owner and result holder from construction until invoke() runs.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public class LazyDescriptorInvoker2 implements Function0<Object> {
    public final kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.a_2 lazyScope;
    public final JavaClassOwner classOwner;
    /**
     * The holder is kept by reference, so the creator and k work on the same ObjectRef.
     */
    public final Ref.ObjectRef resultRef;

    public LazyDescriptorInvoker2(kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.a_2 lazyScope, JavaClassOwner classOwner, Ref.ObjectRef resultRef) {
        this.lazyScope = lazyScope;
        this.classOwner = classOwner;
        this.resultRef = resultRef;
    }

    @Override
    public Object invoke() {
        return kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.a_2.k(this.lazyScope, this.classOwner, this.resultRef);
    }
}
