/*
 * Turns an annotation group into type attributes. An empty group yields the empty attribute set;
 * otherwise the result is a set with one AnnotationsAttribute that wraps the whole group.
 */
package unnamed;

public final class ExtensionsAnnotationProvider implements AttributeTranslator {

    public static final ExtensionsAnnotationProvider INSTANCE = new ExtensionsAnnotationProvider();

    @Override
    public TypeAttributeSet translate(AnnotationGroup annotations, TypeConstructorRef callElement, DeclarationBase effectiveVisibility) {
        qa3.h(annotations, "annotations");
        return annotations.isEmpty() ? TypeAttributeSet.Companion.empty() : TypeAttributeSet.Companion.create(
                ListBuilders.singletonList2(new AnnotationsAttribute(annotations)));
    }
}
