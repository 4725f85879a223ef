/*
 * Converts a value with the given ToStringOptions (ValueItemToStringConverter).
 */
package unnamed;

public interface Converter {
    Object convert(Object value, ToStringOptions toStringOptions);
}
