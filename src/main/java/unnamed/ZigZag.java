/*
 * Decodes zigzag-encoded ints and longs back to signed values: 3 becomes -2, 4 becomes 2.
 */
package unnamed;

public abstract class ZigZag {
    public static final int ZERO = 0;

    public ZigZag(CodecMarker marker) {}

    public static int decodeZigZag32(int value) {
        return -(value & 1) ^ (value >>> 1);
    }

    public static long decodeZigZag64(long value) {
        return -(value & 1) ^ (value >>> 1);
    }
}
