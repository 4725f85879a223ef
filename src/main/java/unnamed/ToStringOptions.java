/*
 * Options that Converter.convert takes; the fragment uses no member of them.
 */
package unnamed;

public interface ToStringOptions {
}
