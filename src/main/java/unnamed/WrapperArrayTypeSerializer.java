/*
 * Jackson type serializer that writes polymorphic type ids with wrapper-array inclusion, where the
 * type id and the value are written together inside a JSON array.
 */
package unnamed;

import faker.com.fasterxml.jackson.annotation.JsonTypeInfo;
import faker.com.fasterxml.jackson.databind.BeanProperty;

public class WrapperArrayTypeSerializer extends BaseTypeSerializer
{
    public WrapperArrayTypeSerializer(IdResolver idRes, BeanProperty property) {
        super(idRes, property);
    }

    @Override
    public JsonTypeInfo.As getInclusion() {
        return JsonTypeInfo.As.WRAPPER_ARRAY;
    }
    
    @Override
    public WrapperArrayTypeSerializer withProperty(BeanProperty prop) {
        // Reuses this instance when the property is the same reference; otherwise it builds a new
        // serializer that shares the id resolver.
        return (prop == _property) ? this : new WrapperArrayTypeSerializer(_idResolver, prop);
    }
}
