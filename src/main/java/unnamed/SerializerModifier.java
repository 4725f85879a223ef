/*
 * Abstract contract for a component that finds or builds serializers for a Jackson JavaType and
 * can adjust a serializer once it is found. The with methods return instances bound to a given
 * filter, and subclasses supply all of the behaviour.
 */
package unnamed;

import faker.com.fasterxml.jackson.databind.JavaType;
import faker.com.fasterxml.jackson.databind.SerializationConfig;

public abstract class SerializerModifier
{
    public abstract SerializerBuilder findSerializerBuilder(SerializationConfig config, JavaType type);

    public abstract ObjectSerializer modifySerializer(SerializerLookup lookup, JavaType type, ObjectSerializer serializer);
    public abstract ObjectSerializer findSerializer(SerializerLookup lookup, JavaType type);

    public abstract SerializerModifier withFilter(SerializerFilter filter);
    public abstract SerializerModifier withConfig(SerializerFilter filter);
}
