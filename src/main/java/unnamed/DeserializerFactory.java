/*
 * Contract for building a DeserializerHandle for a Jackson JavaType from a DeserializationConfig
 * and a BeanContext.
 */
package unnamed;

import faker.com.fasterxml.jackson.databind.DeserializationConfig;
import faker.com.fasterxml.jackson.databind.JavaType;

public interface DeserializerFactory {

    DeserializerHandle createDeserializer(JavaType type, DeserializationConfig config, BeanContext reference);
}
