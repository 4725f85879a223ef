/*
 * Descriptor contract exposing a value and substitution by TypeSubstitutor.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

public interface Substitutable extends BaseDescriptor {
    DescriptorValue getValue();

    Substitutable substitute(TypeSubstitutor substitutor);
}
