/*
 * Holds one block of received data in a fixed-size byte buffer plus a separately sized payload
 * buffer, with header bytes, a completeness flag and the readPosition and dataEnd bounds. toString
 * renders the bytes between those bounds as lowercase hex, shortened for long data, and only once
 * complete is set.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class DataBuffer implements Cloneable {

    public final ByteBuffer buffer;
    public final ByteBuffer payload;
    public byte statusByte;
    public byte headerA;
    public byte headerB;
    /**
     * Whether the data in the buffer is complete and can be printed.
     */
    public boolean complete = false;
    /**
     * Position in the buffer where the data starts.
     */
    public int readPosition;
    /**
     * Position in the buffer where the data ends.
     */
    public int dataEnd;
    public int chunkCount;
    public boolean flagged;
    public long totalBytes = 0L;

    public DataBuffer(int payloadSize) {
        // The main buffer always has 65529 bytes whatever payloadSize is; only payload is sized by
        // the argument.
        this.buffer = ByteBuffer.allocate(65529);
        this.payload = ByteBuffer.allocate(payloadSize);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares the same buffer and payload
        // ByteBuffer instances with the original.
        return (DataBuffer) super.clone();
    }

    @Override
    public final String toString() {

        if (!complete) {
            return "data incomplete";

        } else {

            // The threshold tests dataEnd itself, not the length from readPosition; e.g.
            // readPosition 0 and dataEnd 300 print bytes 0 to 9, " ... ", then 290 to 299.
            if (dataEnd > 250) {

                StringBuilder strb = new StringBuilder();
                for (int i = readPosition; i < readPosition + 10; i++) {
                    // Absolute get(i) reads without moving the buffer's position, so printing
                    // leaves the buffer state untouched.
                    int byte_ = buffer.get(i) & 0xFF;
                    strb.append(String.format("%02x", byte_) + " ");
                }
                strb.append(" ... ");

                for (int i = dataEnd - 10; i < dataEnd; i++) {
                    int byte_ = buffer.get(i) & 0xFF;
                    strb.append(String.format("%02x", byte_) + " ");
                }
                return strb.toString();

            } else {
                StringBuilder strb = new StringBuilder();
                // The loop stops before dataEnd; e.g. readPosition 2 and dataEnd 6 print
                // indices 2, 3, 4 and 5.
                for (int i = readPosition; i < dataEnd; i++) {
                    int byte_ = buffer.get(i) & 0xFF;
                    strb.append(String.format("%02x", byte_) + " ");
                }
                return strb.toString();
            }
        }
    }
}
