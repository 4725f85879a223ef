/*
 * Byte helpers of the device protocol: 16-bit values as two bytes, and hex text for log lines.
 */
package unnamed;

import java.nio.ByteOrder;

public final class HexFormatter {
    private HexFormatter() {
    }

    /**
     * The low 16 bits of value as two bytes in the given order; 12382 little-endian gives 5E 30.
     */
    public static byte[] toBytes(int value, ByteOrder order) {
        byte low = (byte) (value & 0xFF);
        byte high = (byte) ((value >> 8) & 0xFF);
        if (order == ByteOrder.LITTLE_ENDIAN) {
            return new byte[]{low, high};
        }
        return new byte[]{high, low};
    }

    /**
     * Two bytes, high byte first, as an unsigned value 0..65535.
     */
    public static int toUnsignedShort(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String format(byte[] data) {
        return toHex(data);
    }
}
