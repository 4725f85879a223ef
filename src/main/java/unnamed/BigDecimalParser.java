/*
 * Parses a CharSequence range into a BigDecimal, accepting an optional sign, digits with one dot
 * and an optional e or E exponent, and throws NumberFormatException for bad syntax or out-of-range
 * sizes. parseDigits folds ranges under 32 characters into a long and hands longer ranges to
 * parseLargeDecimal, which skips leading zeros in eight-character blocks. Both use buildBigDecimal
 * when a long cannot hold the digits.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.NavigableMap;

public final class BigDecimalParser extends CharSequenceParser {
    /**
     * limit is the length of the range starting at offset. For "12.5", value grows 1, 12, 125 and
     * dotOffset is 2, so digitCount is 3, power is -1 and the result is 12.5.
     */
    public BigDecimal parseDigits(CharSequence str, int offset, int limit) {
        try {
            if (limit >= 32) {
                return parseLargeDecimal(str, offset, limit);
            }
            int endIndex = limit + offset;
            char ch = CharSequenceParser.charAtOrZero(str, offset, endIndex);
            boolean negative = ch == '-';
            if (negative || ch == '+') {
                offset++;
                ch = CharSequenceParser.charAtOrZero(str, offset, endIndex);
                // A sign followed by the '\0' from charAtOrZero is rejected at once.
                if (ch == '\0') {
                    throw new NumberFormatException("illegal syntax");
                }
            }
            boolean error = false;
            int dotOffset = -1;
            int index = offset;
            long value = 0L;
            for (; index < endIndex; index++) {
                ch = str.charAt(index);
                if (!Digits.isDigit(ch)) {
                    if (ch == '.') {
                        // A second dot only sets error, which is reported after the scan.
                        error |= dotOffset >= 0;
                        int fractionIndex;
                        // Consume fraction digits four at a time while possible.
                        for (fractionIndex = index; fractionIndex < endIndex - 4; fractionIndex += 4) {
                            int fourDigits = Digits.parseFourDigits(str, fractionIndex + 1);
                            if (fourDigits < 0) {
                                break;
                            }
                            value = value * 10000L + fourDigits;
                        }
                        dotOffset = index;
                        index = fractionIndex;
                        continue;
                    }
                    break;
                }
                // Subtracting 48 turns '0'..'9' into 0..9. Overflow here cannot reach the result,
                // because the long is used only when at most 18 digits were read.
                value = value * 10L + ch - 48L;
            }
            int digitCount;
            long power;
            // digitCount excludes the dot, and power is minus the number of fraction digits. With
            // no dot, dotOffset moves to index, so buildBigDecimal sees an empty fraction.
            if (dotOffset < 0) {
                digitCount = index - offset;
                dotOffset = index;
                power = 0L;
            } else {
                digitCount = index - offset - 1;
                power = dotOffset - index + 1;
            }
            int exponentIndicatorIndex;
            // OR-ing with 0x20 maps 'E' to 'e', so both cases are accepted. ch is the character
            // that stopped the digit loop.
            if ((ch | 0x20) == 'e') {
                int expIndex = index + 1;
                char ch2 = CharSequenceParser.charAtOrZero(str, expIndex, endIndex);
                boolean negativeExp = ch2 == '-';
                if (negativeExp || ch2 == '+') {
                    expIndex = index + 2;
                    ch2 = CharSequenceParser.charAtOrZero(str, expIndex, endIndex);
                }
                error |= !Digits.isDigit(ch2);
                long exponent = 0L;
                do {
                    // The exponent stops growing once it reaches Integer.MAX_VALUE, so a long run
                    // of digits cannot overflow the long and is rejected by the range check below.
                    if (exponent < Integer.MAX_VALUE) {
                        exponent = exponent * 10L + ch2 - 48L;
                    }
                    expIndex++;
                    ch2 = CharSequenceParser.charAtOrZero(str, expIndex, endIndex);
                } while (Digits.isDigit(ch2));
                power += negativeExp ? -exponent : exponent;
                exponentIndicatorIndex = index;
                index = expIndex;
            } else {
                exponentIndicatorIndex = endIndex;
            }
            // index < endIndex means characters were left unparsed. digitCount 0 rejects input
            // such as "." or "-e5", and a fixed cap bounds the digit count.
            if (error || index < endIndex || digitCount == 0 || digitCount > 1292782621) {
                throw new NumberFormatException("illegal syntax");
            }
            if (power <= Integer.MIN_VALUE || power > 2147483647L) {
                throw new NumberFormatException("value exceeds limits");
            }
            // Up to 18 digits always fit in a long, so the accumulated value is exact.
            if (digitCount <= 18) {
                long unscaledValue = negative ? -value : value;
                return new BigDecimal(unscaledValue).scaleByPowerOfTen((int) power);
            }
            return buildBigDecimal(str, offset, dotOffset, dotOffset + 1, exponentIndicatorIndex, negative, (int) power);
        } catch (ArithmeticException e) {
            NumberFormatException exception = new NumberFormatException("value exceeds limits");
            exception.initCause(e);
            throw exception;
        }
    }

    public BigDecimal parseLargeDecimal(CharSequence str, int offset, int limit) {
        // Lengths above this fixed cap are refused before any scanning, and the sign is handled as
        // in parseDigits.
        if (limit > 1292782635) {
            throw new NumberFormatException("illegal syntax");
        }
        int endIndex = limit + offset;
        char ch = CharSequenceParser.charAtOrZero(str, offset, endIndex);
        boolean negative = ch == '-';
        if (negative || ch == '+') {
            offset++;
            ch = CharSequenceParser.charAtOrZero(str, offset, endIndex);
            if (ch == '\0') {
                throw new NumberFormatException("illegal syntax");
            }
        }
        int blockLimit = endIndex - 8;
        // Skip leading zeroes of the integer part.
        int integerStart = offset;
        while (integerStart < blockLimit && Digits.isEightZeroes(str, integerStart)) {
            integerStart += 8;
        }
        while (integerStart < endIndex && str.charAt(integerStart) == '0') {
            integerStart++;
        }
        int i2 = integerStart;
        // Integer digits are scanned in eight-character blocks and then singly, until the first
        // non-digit or the end of the range.
        while (i2 < blockLimit && Digits.isEightDigits(str, i2)) {
            i2 += 8;
        }
        for (; i2 < endIndex; i2++) {
            ch = str.charAt(i2);
            if (!Digits.isDigit(ch)) {
                break;
            }
        }
        int dotOffset;
        int fractionStart;
        if (ch == '.') {
            // Skip leading zeroes of the fraction part.
            fractionStart = i2 + 1;
            while (fractionStart < blockLimit && Digits.isEightZeroes(str, fractionStart)) {
                fractionStart += 8;
            }
            while (fractionStart < endIndex && str.charAt(fractionStart) == '0') {
                fractionStart++;
            }
            int fractionEnd = fractionStart;
            while (fractionEnd < blockLimit && Digits.isEightDigits(str, fractionEnd)) {
                fractionEnd += 8;
            }
            for (; fractionEnd < endIndex; fractionEnd++) {
                ch = str.charAt(fractionEnd);
                if (!Digits.isDigit(ch)) {
                    break;
                }
            }
            dotOffset = i2;
            i2 = fractionEnd;
        } else {
            dotOffset = -1;
            fractionStart = -1;
        }
        int digitCount;
        long exponent;
        if (dotOffset < 0) {
            digitCount = i2 - integerStart;
            fractionStart = i2;
            dotOffset = fractionStart;
            exponent = 0L;
        } else {
            // When the integer part was only zeros, integerStart equals dotOffset, and only
            // fraction digits after their leading zeros count. For "0.005" that is 1 digit with
            // exponent 1 - 5 + 1 = -3, giving 5 at scale 3.
            digitCount = integerStart == dotOffset ? i2 - fractionStart : i2 - integerStart - 1;
            exponent = dotOffset - i2 + 1;
        }
        int offset1;
        boolean error;
        if ((ch | 0x20) == 'e') {
            int expIndex = i2 + 1;
            char ch4 = CharSequenceParser.charAtOrZero(str, expIndex, endIndex);
            boolean negativeExp = ch4 == '-';
            if (negativeExp || ch4 == '+') {
                expIndex = i2 + 2;
                ch4 = CharSequenceParser.charAtOrZero(str, expIndex, endIndex);
            }
            error = !Digits.isDigit(ch4);
            long exponent2 = 0L;
            do {
                if (exponent2 < Integer.MAX_VALUE) {
                    exponent2 = exponent2 * 10L + ch4 - 48L;
                }
                expIndex++;
                ch4 = CharSequenceParser.charAtOrZero(str, expIndex, endIndex);
            } while (Digits.isDigit(ch4));
            exponent += negativeExp ? -exponent2 : exponent2;
            offset1 = i2;
            i2 = expIndex;
        } else {
            offset1 = endIndex;
            error = false;
        }
        if (error || i2 < endIndex) {
            throw new NumberFormatException("illegal syntax");
        }
        // offset1 is the exponent marker or the end, so zero here means nothing came between the
        // sign and the marker.
        if (offset1 - offset == 0) {
            throw new NumberFormatException("illegal syntax");
        }
        if (exponent < Integer.MIN_VALUE || exponent > 2147483647L || digitCount > 1292782621) {
            throw new NumberFormatException("value exceeds limits");
        }
        return buildBigDecimal(str, integerStart, dotOffset, fractionStart, offset1, negative, (int) exponent);
    }

    /**
     * Integer digits span [legitIntegerStart, separatorIndex) and fraction digits span
     * [realFractionStart, realFractionEnd). fractionDigitsCount is measured from the separator, so
     * fraction zeros the caller skipped still count.
     */
    public final BigDecimal buildBigDecimal(CharSequence s, int legitIntegerStart, int separatorIndex, int realFractionStart, int realFractionEnd, boolean negative, int exponent) {
        int fractionDigitsCount = realFractionEnd - separatorIndex - 1;
        int realFractionLength = realFractionEnd - realFractionStart;
        int integerLength = separatorIndex - legitIntegerStart;
        NavigableMap powerCache;
        BigInteger integerValue;
        if (integerLength > 0) {
            // Runs longer than 400 digits get a PowersOfFive table, filled for that range and
            // passed to AbstractParser.parse. Shorter runs pass null, and the fraction step below
            // reuses any table made here.
            if (integerLength > 400) {
                powerCache = PowersOfFive.createBaseTable();
                PowersOfFive.fillTable(powerCache, legitIntegerStart, separatorIndex);
                integerValue = AbstractParser.parse(s, legitIntegerStart, separatorIndex, powerCache);
            } else {
                integerValue = AbstractParser.parse(s, legitIntegerStart, separatorIndex, null);
                powerCache = null;
            }
        } else {
            integerValue = BigInteger.ZERO;
            powerCache = null;
        }
        if (fractionDigitsCount > 0) {
            BigInteger bigFraction;
            if (realFractionLength > 400) {
                if (powerCache == null) {
                    powerCache = PowersOfFive.createBaseTable();
                }
                PowersOfFive.fillTable(powerCache, realFractionStart, realFractionEnd);
                bigFraction = AbstractParser.parse(s, realFractionStart, realFractionEnd, powerCache);
            } else {
                bigFraction = AbstractParser.parse(s, realFractionStart, realFractionEnd, null);
            }
            // A zero integer part leaves just the fraction. Otherwise the integer is multiplied
            // through BigIntegerMultiplier by powerOfFive(powerCache, fractionDigitsCount), and
            // the fraction is added.
            integerValue = integerValue.signum() != 0
                    ? BigIntegerMultiplier.multiply(integerValue, PowersOfFive.powerOfFive(powerCache, fractionDigitsCount)).add(bigFraction)
                    : bigFraction;
        }
        // The scale is the negated exponent, so unscaled 125 with exponent -1 gives 12.5.
        return new BigDecimal(negative ? integerValue.negate() : integerValue, -exponent);
    }
}
