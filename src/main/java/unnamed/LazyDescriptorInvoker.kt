/*
 * Function object that, when invoked, passes its three stored fields to a_2.j and returns whatever
 * that call yields.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.a_2

open class LazyDescriptorInvoker(
    @JvmField val descriptors: a_2,
    @JvmField val source: DescriptorSource,
    @JvmField val resultRef: Ref.ObjectRef<*>,
) : () -> Any? {
    override fun invoke(): Any? = a_2.j(descriptors, source, resultRef)
}
