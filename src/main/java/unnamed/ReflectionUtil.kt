/*
 * Routes reflection requests through one ReflectionProvider, chosen once when this object is first
 * initialized. Every static wrapper passes its argument unchanged to factory and returns the
 * result, so all behavior depends on which provider was chosen. @JvmStatic and @JvmField expose
 * the wrappers and fields as static members to Java callers. The empty class-reference array is
 * one shared instance.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2

/** Contains wrappers for root-level reflection functions.*/
public object ReflectionUtil {
    // Falls back to the base provider when the full implementation can't be created
    @JvmField
    public val factory: ReflectionProvider =
        try {
            // Class.newInstance calls the no-arg constructor reflectively. Any of the four caught
            // exceptions falls back to the base provider, while other exceptions are not caught
            // and fail this object's initialization.
            ReflectionProviderImpl::class.java.newInstance() as ReflectionProvider
        } catch (e: ClassCastException) {
            // Thrown when the created instance is not a ReflectionProvider.
            ReflectionProvider()
        } catch (e: ClassNotFoundException) {
            ReflectionProvider()
        } catch (e: InstantiationException) {
            ReflectionProvider()
        } catch (e: IllegalAccessException) {
            ReflectionProvider()
        }

    /** An empty array of class references.*/
    @JvmField
    public val emptyKClasses: Array<ClassifierRef> = arrayOf()


    /** Returns the function object for a given [reference].*/
    @JvmStatic
    public fun functionType(reference: FunctionReference): ReflectedFunction {
        // All wrappers below follow this same pattern and add no checks of their own.
        return factory.functionType(reference)
    }

    /** Returns the class reference for a given [type].*/
    @JvmStatic
    public fun kClass(type: Class<*>): ClassifierRef {
        return factory.kClass(type)
    }

    /** Returns the item collection for a given [type], with an empty name.*/
    @JvmStatic
    public fun kPackage(type: Class<*>): ItemCollection {
        return factory.kPackage(type, "")
    }

    /** Returns the item collection for a given [type] under [name].*/
    @JvmStatic
    public fun kPackageNamed(type: Class<*>, name: String): ItemCollection {
        // kPackage goes through this same call, with an empty name in place of name.
        return factory.kPackage(type, name)
    }

    /** Returns a mutable property0 instance for a given [reference]. */
    @JvmStatic
    public fun mutableProperty0(reference: MutablePropertyReference0): ReflectedMutableProperty0 {
        return factory.mutableProperty0(reference)
    }

    /** Returns a mutable property1 instance for a given [reference].*/
    @JvmStatic
    public fun mutableProperty1(reference: MutablePropertyReference1): ReflectedMutableProperty1 {
        return factory.mutableProperty1(reference)
    }

    /** Returns a property0 instance for a given [reference].*/
    @JvmStatic
    public fun property0(reference: PropertyReference0): PropertyDelegate {
        return factory.property0(reference)
    }

    /** Returns a property1 instance for a given [reference]. */
    @JvmStatic
    public fun property1(reference: PropertyReference1): PropertyAccessor {
        return factory.property1(reference)
    }

    /** Returns a property2 instance for a given [reference].*/
    @JvmStatic
    public fun property2(reference: PropertyReference2): ReflectedProperty2 {
        return factory.property2(reference)
    }

    /** Returns the string representation of a [type].*/
    @JvmStatic
    public fun renderType(type: ReflectedType): String {
        // The text comes from whichever provider was chosen at initialization, so it can differ
        // between the full and base providers.
        return factory.renderType(type)
    }

    /** Returns the string representation of a [lambda]. */
    @JvmStatic
    public fun renderLambda(lambda: Lambda): String {
        // Lambda rendering likewise depends on the provider chosen at initialization.
        return factory.renderLambda(lambda)
    }
}
