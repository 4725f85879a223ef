/*
 * Supplies map key serializers for unboxable value classes, and declines every other type by
 * returning null.
 */
package unnamed;

import faker.com.fasterxml.jackson.databind.JavaType;
import faker.com.fasterxml.jackson.databind.SerializationConfig;
import faker.com.fasterxml.jackson.databind.ser.std.StdSerializer;
import faker.com.fasterxml.jackson.module.kotlin.ValueClassStaticJsonKeySerializer;
import faker.com.fasterxml.jackson.module.kotlin.ValueClassUnboxKeySerializer;

public final class ValueClassKeySerializers extends SerializerProviders.Factory {

    @Override
    public JsonSerializer createKeySerializer(SerializationConfig config, JavaType type, BeanMetadata beanDesc) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(beanDesc, "beanDesc");
        Class rawType = type.getRawClass();
        Intrinsics.checkNotNullExpressionValue(rawType, "type.rawClass");
        // Only raw classes accepted by isUnboxableValueClass get a serializer; the check uses the
        // raw class, so generic parameters play no part.
        if (ValueClassChecks.isUnboxableValueClass(rawType)) {
            ValueClassStaticJsonKeySerializer.Companion companion = ValueClassStaticJsonKeySerializer.Companion;
            Class rawClass = type.getRawClass();
            Intrinsics.checkNotNullExpressionValue(rawClass, "type.rawClass");
            StdSerializer serializer = companion.createOrNull(rawClass);
            // A static key serializer from the companion is preferred. When createOrNull finds
            // none, the shared unbox serializer is used, so a value class never gets null here.
            return serializer == null ? ValueClassUnboxKeySerializer.INSTANCE : serializer;
        } else {
            return null;
        }
    }
}
