/*
 * Binary content type that BinaryPayload implements; the fragment uses no member of it.
 */
package unnamed;

public interface BinaryData {
}
