/*
 * Declares a buffered byte source that is also a ReadableByteChannel. It offers plain and
 * Le-suffixed reads of shorts, ints and longs, string, line and ByteString reads, and buffer
 * access, peeking and option selection.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;
import okio.Options;
import okio.Sink;
import okio.Source;

public interface BufferedSource extends Source, ReadableByteChannel {
    boolean exhausted();

    /**
     * Fixed-width reads, require, readByteString and readUtf8Line declare EOFException; exhausted,
     * request and skip do not.
     */
    byte readByte() throws EOFException;

    InputStream inputStream();

    int select(Options options);

    void require(long byteCount) throws EOFException;

    int readIntLe() throws EOFException;

    String readUtf8LineString();

    String readString(Charset charset);

    ByteString readByteString(long byteCount) throws EOFException;

    boolean request(long byteCount);

    short readShort() throws EOFException;

    long readLong() throws EOFException;

    int readInt() throws EOFException;

    void skip(long byteCount);

    long readAll(Sink writer);

    DataBuffer getBuffer();

    String readUtf8Line(long byteCount) throws EOFException;

    long readLongLe() throws EOFException;

    BufferedSource peek();

    String readUtf8(long byteCount);

    short readShortLe() throws EOFException;
}
