/*
 * Helpers that decide which Kotlin creators and constructors a Jackson-based mapper considers.
 * withoutSingleStringCreators filters a collection through isSingleStringCreator.
 * isEligibleConstructor needs a positive v() and a declaring class that passes ClassChecks.matches
 * and is not an enum. isPrimaryCreator accepts the primary constructor, or any function when there
 * is no primary constructor and the class has exactly one constructor. The access methods forward
 * unchanged to these helpers.
 */
package unnamed;

import faker.com.fasterxml.jackson.annotation.JsonProperty;
import faker.com.fasterxml.jackson.databind.introspect.AnnotatedConstructor;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.reflect.KParameter;

public abstract class CreatorUtils {

    public static final Collection accessWithoutSingleStringCreators(Collection collection, Set set) {
        return withoutSingleStringCreators(collection, set);
    }

    public static final boolean accessIsEligibleConstructor(AnnotatedConstructor annotatedConstructor) {
        return isEligibleConstructor(annotatedConstructor);
    }

    public static final boolean accessIsSingleStringCreator(CreatorFunction function, Set set) {
        return isSingleStringCreator(function, set);
    }

    public static final boolean accessIsPrimaryCreator(ReflectedClass reflectedClass, CreatorFunction function) {
        return isPrimaryCreator(reflectedClass, function);
    }

    /**
     * Returns a new list in the input's iteration order. A one-String-parameter creator is kept
     * when its parameter name is in set or it carries JsonProperty.
     */
    public static final Collection withoutSingleStringCreators(Collection collection, Set set) {
        Iterable iterable = collection;
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                boolean z = !isSingleStringCreator((CreatorFunction) next, set);
                if (z) {
                    arrayList.add(next);
                }
            } else {
                return arrayList;
            }
        }
    }

    public static final boolean isEligibleConstructor(AnnotatedConstructor annotatedConstructor) {
        // The declaring class is only inspected when v() is positive; otherwise the result is
        // false at once.
        if (annotatedConstructor.v() > 0) {
            Class declaringClass = annotatedConstructor.getDeclaringClass();
            qa3.g(declaringClass, "declaringClass");
            if (ClassChecks.matches(declaringClass)) {
                return !annotatedConstructor.getDeclaringClass().isEnum();
            }
        }
        return false;
    }

    // True for a creator with one String parameter whose name is not in the set and that carries no @JsonProperty.
    public static final boolean isSingleStringCreator(CreatorFunction function, Set set) {
        // The conditions short-circuit in order, so the set lookup and type mapping only run for
        // creators with exactly one parameter.
        if (function.getParameters().size() == 1 && !CollectionUtils.contains(set, ((KParameter) function.getParameters().get(0)).getName()) && qa3.d(TypeMapping.toJavaClass(((KParameter) function.getParameters().get(0)).getType()), String.class)) {
            Iterator it = ((AnnotatedParameter) function.getParameters().get(0)).getAnnotations().iterator();
            Object found;
            while (true) {
                if (!it.hasNext()) {
                    found = null;
                    break;
                }
                Object next = it.next();
                if (((Annotation) next) instanceof JsonProperty) {
                    found = next;
                    break;
                }
            }
            // found stays null when none of the parameter's annotations is a JsonProperty, and
            // only then does the creator count as single-string.
            return (JsonProperty) found == null;
        }
        return false;
    }

    public static final boolean isPrimaryCreator(ReflectedClass reflectedClass, CreatorFunction function) {
        CreatorFunction default_creator = ClassReflection.primaryConstructor(reflectedClass);
        // With no primary constructor, the constructor count decides the result: one constructor
        // gives true, while two or more give true only if qa3.d matches null against function.
        return qa3.d(default_creator, function) || (default_creator == null && reflectedClass.getConstructors().size() == 1);
    }
}
