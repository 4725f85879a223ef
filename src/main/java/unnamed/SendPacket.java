/*
 * An outgoing USB link packet. The caller puts the 0x55 start byte and appends the header and
 * payload bytes (append keeps their sum); finish() frames them as 0x55, length (one byte, or 0x00
 * and two bytes), the appended bytes and the checksum, which makes the sum of all bytes after the
 * start byte zero, the check the receiving side applies. send() then writes the frame in chunks of
 * at most length bytes.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class SendPacket {
    public final ByteBuffer buffer;
    /**
     * Largest chunk written in one bulk transfer.
     */
    public final int length;
    public int checksum;
    public int sequence;
    /**
     * A link-level packet (ack, detect, session set-up) rather than a data packet.
     */
    public boolean last;

    public SendPacket(int capacity) {
        this.buffer = ByteBuffer.allocate(65536);
        this.length = capacity;
    }

    public void append(byte[] bytes) {
        buffer.put(bytes);
        for (byte b : bytes) {
            checksum += b;
        }
    }

    public void finish() {
        int end = buffer.position();
        byte[] body = new byte[Math.max(0, end - 1)];
        buffer.position(1);
        buffer.get(body);
        buffer.clear();
        buffer.put((byte) 0x55);
        int sum;
        if (body.length > 255) {
            buffer.put((byte) 0);
            buffer.put((byte) (body.length >> 8));
            buffer.put((byte) body.length);
            sum = (body.length >> 8) + (byte) body.length;
        } else {
            buffer.put((byte) body.length);
            sum = (byte) body.length;
        }
        buffer.put(body);
        buffer.put((byte) -(sum + checksum));
        buffer.flip();
    }
}
