/*
 * Declaration that also exposes its Visibility through getVisibility.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public interface VisibleDeclaration extends DeclarationDescriptor  {
    Visibility getVisibility();
}
