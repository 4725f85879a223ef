/*
 * Builds a set of characters from a pattern of single characters and ranges such as a-z. Two sets
 * are equal when they hold the same characters, so "a-c" equals "abc", while toString gives back
 * the original pattern.
 */
package unnamed;

import java.util.BitSet;

public class CharRangeSet {
    public final BitSet bits;
    public final String pattern;

    public CharRangeSet(String src) {
        super();
        this.bits = new BitSet(128);
        this.pattern = src;

        // single characters and inclusive ranges written as "a-z"
        for (int i = 0; i < src.length(); i++) {
            int start = src.charAt(i);
            // A range needs two characters after its start, so a trailing "a-" sets both 'a' and
            // '-' literally. A reversed range such as "z-a" covers the same characters as "a-z".
            char next = i < src.length() - 2 ? src.charAt(i + 1) : '\0';
            if (next == '-') {
                i += 2;
                int end = src.charAt(i);
                // BitSet.set excludes its upper bound, hence the +1: for "a-c" this is set(97,
                // 100).
                bits.set(Math.min(start, end), Math.max(start, end) + 1);
            } else {
                bits.set(start);
            }
        }

    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(other == null) return false;
        if(this.getClass() != other.getClass()) return false;
        CharRangeSet that = (CharRangeSet)other;
        return this.bits.equals(that.bits);
    }

    @Override
    public int hashCode() {
        return this.bits.hashCode();
    }

    @Override
    public String toString() {
        return this.pattern;
    }
}
