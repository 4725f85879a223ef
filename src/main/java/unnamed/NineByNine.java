/*
 * Stateless value that prints as 9x9. Every instance equals every other, hashCode is a fixed
 * number computed from 9.0 twice, and clone returns a fresh equal instance.
 */
package unnamed;

public final class NineByNine {
    public final Object clone() {
        return new NineByNine();
    }

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof NineByNine);
    }

    public final int hashCode() {
        long doubleToLongBits = Double.doubleToLongBits(9.0d);
        int hash = (31 + ((int) ((doubleToLongBits >>> 32) ^ doubleToLongBits))) * 31;
        long doubleToLongBits2 = Double.doubleToLongBits(9.0d);
        return hash + ((int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32)));
    }

    public final String toString() {
        return "9x9";
    }
}
