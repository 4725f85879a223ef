/*
 * Value that ValueItemToStringConverter prints with its own toString.
 */
package unnamed;

public interface ValueItem {
}
