/*
 * Declares access to one value as a String, byte array or char array; the read and write methods
 * take an array and a start offset and return an int.
 */
package unnamed;

public interface ByteCharBuffer {

    public String getValue();

    public int readBytes(byte[] bytes, int offset);

    public int readChars(char[] chars, int offset);

    public byte[] toBytes();

    public byte[] toByteArray();

    public char[] toCharArray();

    public int writeBytes(byte[] bytes, int offset);

    public int writeChars(char[] chars, int offset);
}
