/*
 * BigInteger helpers for large powers of ten, plus an unsigned 64-by-64-bit multiply. Exponents
 * below 16 come from a fixed array. Larger ones come from NavigableMap tables keyed by exponent,
 * where powerOfTen combines the nearest lower entry with the remainder. buildTable fills such a
 * table with powers of five at multiples of 16, using fillTable and powerOfFiveCached, and then
 * shifts each value left by its key, since 10^k = 5^k·2^k.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

public abstract class PowersOfFive {
    public static final BigInteger FIVE = BigInteger.valueOf(5L);
    public static final BigInteger TEN_POW_16 = BigInteger.valueOf(10000000000000000L);
    public static final BigInteger FIVE_POW_16 = BigInteger.valueOf(152587890625L);
    public static final BigInteger[] SMALL_POWERS_OF_TEN = {BigInteger.ONE, BigInteger.TEN, BigInteger.valueOf(100L), BigInteger.valueOf(1000L), BigInteger.valueOf(10000L), BigInteger.valueOf(100000L), BigInteger.valueOf(1000000L), BigInteger.valueOf(10000000L), BigInteger.valueOf(100000000L), BigInteger.valueOf(1000000000L), BigInteger.valueOf(10000000000L), BigInteger.valueOf(100000000000L), BigInteger.valueOf(1000000000000L), BigInteger.valueOf(10000000000000L), BigInteger.valueOf(100000000000000L), BigInteger.valueOf(1000000000000000L)};

    public static class Product128 {
        public final long high;
        public final long low;

        public Product128(long high, long low) {
            this.high = high;
            this.low = low;
        }
    }

    /**
     * For i of 16 or more with a map, the floor entry is multiplied by the remainder's power; for
     * example, i = 20 with createBaseTable gives 10^16 × 10^4. The map needs an entry at or below
     * i, which key 0 provides. Without a map, the result is 5^i shifted left by i.
     */
    public static BigInteger powerOfTen(NavigableMap navigableMap, int i) {
        BigInteger[] bigIntegerArr = SMALL_POWERS_OF_TEN;
        if (i < bigIntegerArr.length) {
            return bigIntegerArr[i];
        } else {
            if (navigableMap != null) {
                Map.Entry floorEntry = navigableMap.floorEntry(i);
                int intValue = ((Integer) floorEntry.getKey()).intValue();
                return intValue == i ? (BigInteger) floorEntry.getValue() : BigMultiplier.multiply((BigInteger) floorEntry.getValue(), powerOfTen(navigableMap, i - intValue));
            }
            return FIVE.pow(i).shiftLeft(i);
        }
    }

    public static BigInteger powerOfFiveCached(NavigableMap map, int i) {
        // Clears the low four bits, so i = 37 is treated as 32. With keys 0 and 16 present, the
        // floor is 16 and the remainder is 16, giving 5^16 × 5^16, and any remainder missing from
        // the map is computed and stored.
        int rounded = i & ~0xf;
        Map.Entry entry = map.floorEntry(rounded);
        int key = (Integer) entry.getKey();
        BigInteger value = (BigInteger) entry.getValue();
        if (key == rounded) {
            return value;
        }
        int rest = rounded - key;
        BigInteger restValue = (BigInteger) map.get(rest);
        if (restValue == null) {
            restValue = powerOfFiveCached(map, rest);
            map.put(rest, restValue);
        }
        return BigMultiplier.multiply(value, restValue);
    }

    public static NavigableMap createBaseTable() {
        TreeMap map = new TreeMap<>();
        map.put(0, BigInteger.ONE);
        map.put(16, TEN_POW_16);
        return map;
    }

    // Approximate bit length of 10^j.
    public static long estimateBits(long j) {
        // 3402/1024 ≈ 3.3223 approximates log2(10). For j = 16 this gives (54432 >>> 10) + 1 = 54,
        // the bit length of 10^16.
        return ((3402 * j) >>> 10) + 1;
    }

    // Fills the table with powers of five, then shifts each entry into the matching power of ten.
    public static NavigableMap buildTable(int from, int to) {
        TreeMap map = new TreeMap<>();
        map.put(0, BigInteger.valueOf(5L));
        map.put(16, FIVE_POW_16);
        fillTable(map, from, to);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            entry.setValue(((BigInteger) entry.getValue()).shiftLeft((Integer) entry.getKey()));
        }
        return map;
    }

    public static void fillTable(NavigableMap map, int from, int to) {
        // Ranges of 18 or fewer add nothing, and an existing key skips the whole subtree. For
        // 0..100 the split is 36 and the key is 64: filling 0..36 adds key 32, and then 64 is
        // built as 5^32 × 5^32.
        if (to - from > 18) {
            int split = midpoint(from, to);
            int key = to - split;
            if (!map.containsKey(key)) {
                fillTable(map, from, split);
                fillTable(map, split, to);
                map.put(key, powerOfFiveCached(map, key));
            }
        }
    }

    // Unsigned 64 x 64 bit multiplication into a 128 bit result.
    public static Product128 multiplyFull(long x, long y) {
        // Both operands are split into unsigned 32-bit halves. middle cannot overflow because
        // (2^32−1)^2 + 2(2^32−1) = 2^64−1. For x = y = 2^32 the result has high 1 and low 0.
        long xLow = x & 4294967295L;
        long xHigh = x >>> 32;
        long yLow = y & 4294967295L;
        long yHigh = y >>> 32;
        long cross = yHigh * xLow;
        long lowProduct = xLow * yLow;
        long middle = xHigh * yLow + (lowProduct >>> 32) + (cross & 4294967295L);
        return new Product128(xHigh * yHigh + (middle >>> 32) + (cross >>> 32), (middle << 32) | (lowProduct & 4294967295L));
    }

    // Split point chosen so that the upper part's length is a multiple of 16.
    public static int midpoint(int from, int to) {
        // For from = 0 and to = 100, the midpoint is 50, the upper length 50 rounds up to 64, and
        // the split is 36.
        return to - ((((to - ((from + to) >>> 1)) + 15) >> 4) << 4);
    }
}
