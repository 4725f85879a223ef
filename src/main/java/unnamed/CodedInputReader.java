/*
 * Tracks a read limit and buffer position for coded input. The constructor starts with no limit
 * (Integer.MAX_VALUE) and position 0. popLimit returns the limit in force before the call and
 * folds bufferSizeAdjust into bufferPos.
 */
package unnamed;

public final class CodedInputReader extends ZigZag {

    public int currentLimit;
    public int bufferPos;
    public int bufferSizeAdjust;

    public CodedInputReader(byte[] buffer, int i, int i2, boolean z, DecoderConfig config) {
        super(null);
        currentLimit = Integer.MAX_VALUE;
        bufferPos = 0;
    }

    public final int popLimit(int i) {
        int previousLimit = currentLimit;
        currentLimit = i;
        // A positive sum moves into bufferSizeAdjust and bufferPos becomes 0: pos 3 and adjust 2
        // give adjust 5 and pos 0. A sum of zero or less stays in bufferPos and adjust becomes 0.
        int newBufferPos = bufferPos + bufferSizeAdjust;
        bufferPos = newBufferPos;
        if (newBufferPos > 0) {
            bufferSizeAdjust = newBufferPos;
            bufferPos = 0;
        } else {
            bufferSizeAdjust = 0;
        }
        return previousLimit;
    }
}
