/*
 * Represents an array of a given element type through the standard GenericArrayType interface.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

import kotlin.reflect.TypesJVMKt;

public final class GenericArrayTypeImpl implements GenericArrayType, Type {
    public final Type elementType;

    public GenericArrayTypeImpl(Type elementType) {
        super();
        Intrinsics.checkNotNullParameter(elementType, "elementType");
        this.elementType = elementType;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any GenericArrayType, from this class or another, that has an equal component
        // type; hashCode uses only that component type to stay consistent with this.
        return obj instanceof GenericArrayType && Intrinsics.areEqual(this.getGenericComponentType(), ((GenericArrayType)obj).getGenericComponentType());
    }

    @Override
    public Type getGenericComponentType() {
        return this.elementType;
    }

    @Override
    public String getTypeName() {
        // Appends [] to the text TypesJVMKt.b gives for the element, and toString reuses it.
        return TypesJVMKt.b(this.elementType) + "[]";
    }

    @Override
    public int hashCode() {
        return this.getGenericComponentType().hashCode();
    }

    @Override
    public String toString() {
        return this.getTypeName();
    }
}
