/*
 * Parses and formats a number as a run of space-separated operands through a separate operand
 * format, or hands both jobs to the base operator when that mode does not apply. parse feeds each
 * operand it reads into a com.ibm.icu.impl.number.g instance and adds the outcome to the caller's
 * value. format builds the same kind of object from the number and writes its operands back out
 * one by one.
 */
package unnamed;

import java.text.ParsePosition;

public class ShiftOperator extends OperatorBase
{
    public final boolean hasOperands;
    public final boolean spaced;
    
    /**
     * Operand mode is chosen when the symbol is ">>" or ">>>", or when the base constructor left
     * this.operandFormat equal to the argument. Otherwise the base operand format is prepared and
     * the base methods are used. Only ">>>" turns spacing off.
     */
    public ShiftOperator(final int n, final OperandFormat operandFormat, final String anObject) {
        super(n, operandFormat, anObject);
        if (!anObject.equals(">>") && !anObject.equals(">>>") && this.operandFormat != operandFormat) {
            this.hasOperands = false;
            this.spaced = true;
            this.operandFormat.prepare();
        }
        else {
            this.hasOperands = true;
            this.spaced = !anObject.equals(">>>");
        }
    }
    
    @Override
    public char getSymbol() {
        return '>';
    }
    
    @Override
    public Number parse(final String s, final ParsePosition parsePosition, final double n, final double n2, final boolean b, final int n3) {
        if (!this.hasOperands) {
            return super.parse(s, parsePosition, n, 0.0, b, n3);
        }
        // Starting the index at 1 lets the loop run once. After that, a parse that consumes
        // nothing leaves the index at 0 and ends the loop.
        final ParsePosition parsePosition2 = new ParsePosition(1);
        final com.ibm.icu.impl.number.f digitsOnly = new com.ibm.icu.impl.number.g();
        String substring = s;
        int n4 = 0;
        while (substring.length() > 0 && parsePosition2.getIndex() != 0) {
            parsePosition2.setIndex(0);
            int intValue = this.operandFormat.parse(substring, parsePosition2, 10.0, n3).intValue();
            // When b is set and the operand format consumed nothing, the owner's plain number
            // parser gets a try at the same text.
            if (b && parsePosition2.getIndex() == 0) {
                final Number number = this.operandFormat.owner.getNumberParser().parse(substring, parsePosition2);
                if (number != null) {
                    intValue = number.intValue();
                }
            }
            if (parsePosition2.getIndex() != 0) {
                digitsOnly.F((byte)intValue, 0, true);
                ++n4;
                // The caller's position moves by the characters each operand used and then by each
                // skipped space, so "12 3" moves it by 2, then 1, then 1.
                parsePosition.setIndex(parsePosition.getIndex() + parsePosition2.getIndex());
                substring = substring.substring(parsePosition2.getIndex());
                while (substring.length() > 0 && substring.charAt(0) == ' ') {
                    substring = substring.substring(1);
                    parsePosition.setIndex(parsePosition.getIndex() + 1);
                }
            }
        }
        // n4 counts the parsed operands and is passed negated before the result is added to n.
        digitsOnly.q(-n4);
        final double fifty = this.add(digitsOnly.f0(), n);
        return new Double(fifty);
    }
    
    @Override
    public void format(final double n, final StringBuilder sb, final int n2, final int n3) {
        if (!this.hasOperands) {
            super.format(n, sb, n2, n3);
            return;
        }
        final com.ibm.icu.impl.number.f digitsOnly = new com.ibm.icu.impl.number.g(n);
        digitsOnly.k();
        int i = digitsOnly.o();
        boolean b = false;
        // i starts at digitsOnly.o() and counts up to -1. When spaced is true, a space goes before
        // every operand after the first.
        while (i < 0) {
            if (!b || !this.spaced) {
                b = true;
            }
            else {
                sb.insert(this.offset + n2, ' ');
            }
            this.operandFormat.format(digitsOnly.n(i), sb, n2 + this.offset, n3);
            ++i;
        }
    }
    
    @Override
    public double add(final double n, final double n2) {
        return n + n2;
    }
    
    @Override
    public double zero(final double n) {
        return 0.0;
    }
    
    @Override
    public long zeroLong(final long n) {
        return 0L;
    }
    
    @Override
    public double fraction(final double n) {
        return n - Math.floor(n);
    }
}
