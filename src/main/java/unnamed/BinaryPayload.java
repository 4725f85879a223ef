/*
 * Abstract BinaryData implementation whose constructor takes a byte array.
 */
package unnamed;

public abstract class BinaryPayload implements BinaryData {
    public BinaryPayload(byte[] data) {
    }
}
