/*
 * Outgoing byte channel of a device transport: bytes are staged with addByte/addBytes and sent
 * with flushBuffer; setMtu sets how many bytes the next reply must gather before it is delivered.
 */
package unnamed;

public interface BleWriteSink {
    void addByte(byte value);

    void addBytes(byte[] data);

    void flushBuffer();

    void setMtu(int size);
}
