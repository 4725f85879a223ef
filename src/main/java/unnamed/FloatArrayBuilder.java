package unnamed;

import java.util.Arrays;

/**
 * Growable float buffer where size counts used slots. size starts at the length of the array
 * passed in, and getCapacity returns that count.
 */
public final class FloatArrayBuilder extends CapacityBuffer {
    public float[] buffer;
    public int size;

    public FloatArrayBuilder(float[] bufferWithData) {
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        this.buffer = bufferWithData;
        this.size = this.buffer.length;
        // Grows the backing array only if it is shorter than 10; size stays at the original
        // length, so the existing data counts as already added.
        setCapacity(10);
    }

    @Override // unnamed.CapacityBuffer
    public void setCapacity(int newCapacity) {
        if (this.buffer.length < newCapacity) {
            // The new length is chosen by Ranges.growCapacity from the requested capacity and
            // twice the current length.
            float[] grown = Arrays.copyOf(this.buffer, Ranges.growCapacity(newCapacity, this.buffer.length * 2));
            Intrinsics.checkNotNullExpressionValue(grown, "copyOf(...)");
            this.buffer = grown;
        }
    }

    @Override // unnamed.CapacityBuffer
    public int getCapacity() {
        return this.size;
    }

    /**
     * Writes the value at index size, then increments size, so starting from an array of 3 the
     * first add goes to index 3.
     */
    public final void add(float value) {
        ensureCapacity$default(this, 0, 1, null);
        float[] target = this.buffer;
        int capacity = getCapacity();
        this.size = capacity + 1;
        target[capacity] = value;
    }

    @Override // unnamed.CapacityBuffer
    public float[] getStorage() {
        // Returns a copy trimmed to size, so callers never see spare slots.
        float[] copy = Arrays.copyOf(this.buffer, getCapacity());
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
        return copy;
    }
}
