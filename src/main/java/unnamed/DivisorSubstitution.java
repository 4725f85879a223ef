/*
 * Number-format rule substitution, marked by '<' in patterns, that divides the value by a divisor
 * taken from the owning rule. The divisor is checked to be non-zero at construction and again
 * whenever setDivisor recomputes it from a radix and exponent.
 */
package unnamed;

public class DivisorSubstitution extends RuleSubstitution {
    public long divisor;

    /**
     * description is split at n only to build the error message, so n must lie within
     * description's length or substring throws before the IllegalStateException is raised.
     */
    public DivisorSubstitution(int n, com.ibm.icu.text.b rule2, NumberRuleSet ruleSet, String description) {
        super(n, ruleSet, description);
        long k = rule2.k();
        this.divisor = k;
        if (k == 0) {
            throw new IllegalStateException("Substitution with divisor 0 " + description.substring(0, n) + " | " + description.substring(n));
        }
    }

    @Override
    public double getDivisor(double baseValue) {
        return (double) this.divisor;
    }

    @Override
    public char getPatternChar() {
        return '<';
    }

    /**
     * With a rule set the quotient is floored, so 1234 with divisor 100 gives 12; without one the
     * plain quotient 12.34 is returned.
     */
    @Override
    public double transformNumber(double number) {
        if (this.ruleSet != null) {
            return Math.floor(number / ((double) this.divisor));
        }
        return number / ((double) this.divisor);
    }

    /**
     * Scales the bound up by the divisor, so a bound of 10 with divisor 100 becomes 1000;
     * otherValue is not used.
     */
    @Override
    public double calcUpperBound(double oldUpperBound, double otherValue) {
        return oldUpperBound * ((double) this.divisor);
    }

    @Override
    public void setDivisor(int radix, short exponent) {
        this.divisor = com.ibm.icu.text.b.p(radix, exponent);
        if (this.divisor == 0) {
            throw new IllegalStateException("Substitution with divisor 0");
        }
    }

    @Override
    public boolean equals(Object that) {
        if (!super.equals(that) || this.divisor != ((DivisorSubstitution) that).divisor) {
            return false;
        }
        return true;
    }

    @Override
    public long quotientLong(long number) {
        return (long) Math.floor((double) (number / this.divisor));
    }
}
