/*
 * convert casts its input to ValueItem, so other types throw ClassCastException, and a null value
 * throws in convertToString.
 */
package unnamed;

// Converts a value to text with its own toString.
public final class ValueItemToStringConverter implements Converter {
    @Override
    public Object convert(Object value, ToStringOptions toStringOptions) {
        return convertToString((ValueItem) value, toStringOptions);
    }

    public String convertToString(ValueItem value, ToStringOptions toStringOptions) {
        return value.toString();
    }
}
