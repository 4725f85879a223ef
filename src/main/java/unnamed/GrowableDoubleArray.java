/*
 * Append-only double buffer in which size counts the written values and data is the backing array,
 * which grows to at least double its length when it is too short.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableDoubleArray extends CapacityBuffer {
    public int size;
    public double[] data;

    /**
     * size starts at the array's length, and setCapacity(10) only ever grows the array. For a
     * 3-element array, data becomes length max(10, 6) = 10 while size stays 3.
     */
    public GrowableDoubleArray(double[] dArr) {
        super();
        Checks.checkNotNullParameter(dArr, "bufferWithData");
        this.data = dArr;
        this.size = dArr.length;
        setCapacity(10);
    }

    @Override
    public double[] getStorage() {
        double[] dArrCopyOf = Arrays.copyOf(this.data, getCapacity());
        Checks.checkNotNullExpressionValue(dArrCopyOf, "copyOf(...)");
        return dArrCopyOf;
    }

    @Override
    public int getCapacity() {
        return this.size;
    }

    @Override
    public void setCapacity(int i) {
        double[] dArr = this.data;
        if (dArr.length < i) {
            double[] dArrCopyOf = Arrays.copyOf(dArr, RangeUtils.coerceAtLeast(i, dArr.length * 2));
            Checks.checkNotNullExpressionValue(dArrCopyOf, "copyOf(...)");
            this.data = dArrCopyOf;
        }
    }

    public final void append(double d) {
        CapacityBuffer.setCapacity$default(this, 0, 1, null);
        double[] dArr = this.data;
        int capacity = getCapacity();
        this.size = capacity + 1;
        dArr[capacity] = d;
    }
}
