/*
 * Captures the argument types, a type checker state, a type context and a refiner. When invoked
 * with a type constructor, it passes all of them to kotlin.reflect.jvm.internal.impl.types.b.a.
 * The argument must be a TypeCheckerState.a_2, otherwise the cast throws ClassCastException.
 */
package unnamed;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState;

public class SubtypeCheckFunction implements Function1
{
    public final Collection argumentTypes;
    public final TypeContext first;
    public final TypeCheckerState state;
    public final ColorListener refiner;

    public SubtypeCheckFunction(Collection argumentTypes, TypeCheckerState state, TypeContext first, ColorListener refiner)
    {
        this.argumentTypes = argumentTypes;
        this.state = state;
        this.first = first;
        this.refiner = refiner;
    }

    @Override
    public Object invoke(Object typeConstructor)
    {
        return kotlin.reflect.jvm.internal.impl.types.b.a(this.argumentTypes, this.state, this.first, this.refiner, (TypeCheckerState.a_2) typeConstructor);
    }
}
