/*
 * Captures a type-system context, an argument list, annotations, a nullability flag and a checking
 * mode, so they can be passed on as a one-argument action.
 */
package unnamed;

import java.util.List;

public class SubtypeCheckFunction2 implements OneArgAction {
    public final TypeSystemContext typeSystem;
    public final List arguments;
    public final TypeAnnotations annotations;
    public final boolean nullable;
    public final CheckingMode checkingMode;

    public SubtypeCheckFunction2(TypeSystemContext typeSystem, List arguments, TypeAnnotations annotations, boolean nullable, CheckingMode checkingMode) {
        this.typeSystem = typeSystem;
        this.arguments = arguments;
        this.annotations = annotations;
        this.nullable = nullable;
        this.checkingMode = checkingMode;
    }

    @Override
    public Object invoke(Object it) {
        // The argument must be a kotlin.reflect.jvm.internal.impl.types.checker.c, or the cast
        // throws ClassCastException. The captured values go to computeRefinedType unchanged, in
        // constructor order.
        return SubtypeChecks.computeRefinedType(this.typeSystem, this.arguments, this.annotations, this.nullable, this.checkingMode, (kotlin.reflect.jvm.internal.impl.types.checker.c) it);
    }
}
