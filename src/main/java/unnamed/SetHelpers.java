/*
 * Kotlin-style set factories. linkedSetOf and mutableSetOf copy the array into an
 * insertion-ordered LinkedHashSet presized with MapHelpers.capacityFor of the element count. setOf
 * defers to ArrayHelpers.toSet.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.EmptySet;

public abstract class SetHelpers extends SetFactory {
    public static Set emptySet() {
        return EmptySet.INSTANCE;
    }

    public static LinkedHashSet linkedSetOf(Object... elements) {
        NullChecks.requireParameter(elements, "elements");
        return (LinkedHashSet) ArrayHelpers.toCollection(elements, new LinkedHashSet<>(MapHelpers.capacityFor(elements.length)));
    }

    public static Set mutableSetOf(Object... elements) {
        NullChecks.requireParameter(elements, "elements");
        return (Set) ArrayHelpers.toCollection(elements, new LinkedHashSet<>(MapHelpers.capacityFor(elements.length)));
    }

    public static final Set optimizeReadOnlySet(Set set) {
        NullChecks.requireParameter(set, "<this>");
        // Size 0 gives the shared empty set and size 1 a singleton of the only element. Any larger
        // size gives back the very same instance, so later changes to the input show through the
        // result.
        switch (set.size()) {
            case 0:
                return emptySet();
            case 1:
                return SetFactory.singletonSet(set.iterator().next());
            default:
                return set;
        }
    }

    public static Set setOf(Object... elements) {
        NullChecks.requireParameter(elements, "elements");
        return ArrayHelpers.toSet(elements);
    }
}
