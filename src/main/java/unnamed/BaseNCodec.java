/*
 * Provides the shared machinery for block-based byte encoders and decoders, whose actual
 * transforms live in encodeBlock, decodeBlock and isInAlphabet. encode and decode each create a
 * fresh Context2. They feed the whole input to the block method, call it again with length -1 to
 * mark the end of input, and then drain the output with readResults. Output builds up in the
 * context's buffer, which ensureBufferSize and resizeBuffer grow on demand, so the codec itself
 * holds only fixed settings.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class BaseNCodec {

    /** The pad default */
    public final byte padDefault;
    /** The unencoded block size */
    public final int unencodedBlockSize;
    /** The encoded block size */
    public final int encodedBlockSize;
    /** The line length */
    public final int lineLength;
    /** The line separator size */
    public final int lineSeparatorSize;
    /** The pad byte */
    public final byte padByte;

    public abstract void encodeBlock(byte[] b, int s, int i, Context2 context);

    public abstract void decodeBlock(byte[] b, int s, int i, Context2 context);

    public abstract boolean isInAlphabet(byte b);

    public BaseNCodec(
            int unencodedBlockSize,
            int encodedBlockSize,
            int lineLength,
            int lineSeparatorSize
    ) {
        // Delegates using the same pad value that the full constructor stores as padDefault.
        this(unencodedBlockSize, encodedBlockSize, lineLength, lineSeparatorSize, (byte) 61);
    }

    public BaseNCodec(
            int unencodedBlockSize,
            int encodedBlockSize,
            int lineLength,
            int lineSeparatorSize,
            byte padByte
    ) {
        this.padDefault = (byte) 61;
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Line wrapping is kept only when both lineLength and lineSeparatorSize are positive, and
        // it is rounded down to whole encoded blocks. With encodedBlockSize 4, a lineLength of 78
        // becomes 76 and 3 becomes 0, where 0 means no wrapping.
        this.lineLength = lineLength > 0 && lineSeparatorSize > 0 ?
                (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.lineSeparatorSize = lineSeparatorSize;
        this.padByte = padByte;
    }

    public static byte[] getBytesUtf8(String string) {
        if (string == null) {
            return null;
        }
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String newStringUtf8(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public int available(Context2 c) {
        if (c.buffer != null) {
            return c.pos - c.readPos;
        }
        return 0;
    }

    public int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * The first use allocates getDefaultBufferSize() bytes and resets both positions. Later calls
     * double the length and copy the old contents, leaving pos and readPos as they were.
     */
    public final byte[] resizeBuffer(Context2 c) {
        byte[] bArr = c.buffer;
        if (bArr == null) {
            c.buffer = new byte[getDefaultBufferSize()];
            c.pos = 0;
            c.readPos = 0;
        } else {
            byte[] b = new byte[bArr.length * 2];
            System.arraycopy(bArr, 0, b, 0, bArr.length);
            c.buffer = b;
        }
        return c.buffer;
    }

    /**
     * Resizes at most once, and only when there is no buffer or pos + size exceeds its length;
     * otherwise the existing array is returned.
     */
    public byte[] ensureBufferSize(int size, Context2 context) {
        byte[] bArr = context.buffer;
        return (bArr == null || bArr.length < context.pos + size) ?
                resizeBuffer(context) : bArr;
    }

    /**
     * Copies up to bAvail unread bytes into b at bPos and advances readPos. Once everything is
     * read the buffer is dropped, so available falls to 0. With no buffer it reports -1 after eof
     * and 0 before.
     */
    public int readResults(byte[] b, int bPos, int bAvail, Context2 context) {
        if (context.buffer != null) {
            int res = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, res);
            context.readPos += res;
            if (context.readPos >= context.pos) {
                context.buffer = null;
            }
            return res;
        }
        return context.eof ? -1 : 0;
    }

    /**
     * Holds the state of a single encode or decode run; in this class, only buffer, pos, readPos
     * and eof are used outside toString.
     */
    public static class Context2 {
        /** The buffer */
        public byte[] buffer;
        /** The current line position */
        public int currentLinePos;
        /** The eof */
        public boolean eof;
        /** The ibit work area */
        public int ibitWorkArea;
        /** The lbit work area */
        public long lbitWorkArea;
        /** The modulus */
        public int modulus;
        /** The pos */
        public int pos;
        /** The read position */
        public int readPos;

        @Override
        public String toString() {
            return String.format(
                    "%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]",
                    getClass().getSimpleName(),
                    Arrays.toString(this.buffer),
                    Integer.valueOf(this.currentLinePos),
                    Boolean.valueOf(this.eof),
                    Integer.valueOf(this.ibitWorkArea),
                    Long.valueOf(this.lbitWorkArea),
                    Integer.valueOf(this.modulus),
                    Integer.valueOf(this.pos),
                    Integer.valueOf(this.readPos)
            );
        }
    }

    /**
     * Returns false for null, and otherwise true as soon as any byte equals padByte or passes
     * isInAlphabet.
     */
    public boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            if (this.padByte == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    public long getEncodedLength(byte[] pArray) {
        // Rounds up to whole input blocks: with 3-byte blocks, 10 bytes give 4 blocks, which is 16
        // bytes with 4-byte output blocks. pArray must not be null.
        long len = ((pArray.length + this.unencodedBlockSize) - 1) / this.unencodedBlockSize;
        long len2 = len * this.encodedBlockSize;
        if (this.lineLength > 0) {
            int i = this.lineLength;
            // Adds one separator per started line: 16 bytes with lineLength 76 give (76 + 16 - 1)
            // / 76 = 1 separator.
            len2 += ((i + len2) - 1) / i * this.lineSeparatorSize;
        }
        return len2;
    }

    public byte[] encodeString(String pString) {
        return encode(getBytesUtf8(pString));
    }

    /**
     * Null or empty input is returned unchanged. The -1 length call lets the subclass finish any
     * partial block, and since a fresh context starts with readPos 0, pos is the full output size.
     */
    public byte[] encode(byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        Context2 context = new Context2();
        encodeBlock(pArray, 0, pArray.length, context);
        encodeBlock(pArray, 0, -1, context);
        byte[] buf = new byte[context.pos];
        readResults(buf, 0, buf.length, context);
        return buf;
    }

    public byte[] decode(byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        Context2 context = new Context2();
        decodeBlock(pArray, 0, pArray.length, context);
        decodeBlock(pArray, 0, -1, context);
        byte[] result = new byte[context.pos - context.readPos];
        readResults(result, 0, result.length, context);
        return result;
    }
}
