package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the shared KotlinTypeRefiner name and maps a refiner over types.
 */
public abstract class TypeRefinerKt {
    public static final TypeRefinerName name = new TypeRefinerName("KotlinTypeRefiner");

    public static final TypeRefinerName getKotlinTypeRefiner() {
        return name;
    }

    public static final List refineTypes(kotlin.reflect.jvm.internal.impl.types.checker.c refiner, Iterable types) {
        Intrinsics.h(refiner, "<this>");
        Intrinsics.h(types, "types");
        // Capacity comes from ListUtils.sizeOrDefault with 10 as the fallback; the output keeps
        // the input order, one refined type per input.
        ArrayList refined = new ArrayList(ListUtils.sizeOrDefault(types, 10));

        // Every element must be a SimpleTypeBase, or the cast throws ClassCastException.
        for (SimpleTypeBase type : (Iterable<SimpleTypeBase>) types) {
            refined.add(refiner.h_3(type));
        }

        return refined;
    }
}
