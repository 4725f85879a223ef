/*
 * Adapters between java.util.regex and the rb4 and r83 types. The access$ methods forward
 * unchanged to the implementations below, the match methods wrap a successful Matcher in sb4 with
 * its input, and the range methods pass start and end offsets to kz5.w.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public abstract class RegexExtensionsKt {

    // Accessors forwarding to the implementations below
    public static final rb4 access$findMatchAt(Matcher matcher, int index, CharSequence input) {
        return findMatchAt(matcher, index, input);
    }

    public static final rb4 access$matchWholeAt(Matcher matcher, CharSequence input) {
        return matchWholeAt(matcher, input);
    }

    public static final r83 access$matchRangeOf(MatchResult result) {
        return matchRangeOf(result);
    }

    public static final r83 access$matchGroupRangeOf(MatchResult result, int groupIndex) {
        return matchGroupRangeOf(result, groupIndex);
    }

    public static final int access$unionFlagValues(Iterable flags) {
        return unionFlagValues(flags);
    }

    /**
     * ORs every getValue together; an empty iterable gives 0, and values 2 and 8 give 10.
     */
    public static final int unionFlagValues(Iterable flags) {
        int accumulator = 0;
        for (fj2 flag : (Iterable<fj2>) flags) {
            int i = accumulator;
            accumulator = i | flag.getValue();
        }
        return accumulator;
    }

    public static final rb4 matchWholeAt(Matcher matcher, CharSequence input) {
        return matcher.matches() ? new sb4(matcher, input) : null;
    }

    /**
     * Matcher.find(index) resets the matcher and searches from index; an index outside the input
     * throws IndexOutOfBoundsException.
     */
    public static final rb4 findMatchAt(Matcher matcher, int index, CharSequence input) {
        return matcher.find(index) ? new sb4(matcher, input) : null;
    }

    public static final r83 matchGroupRangeOf(MatchResult result, int groupIndex) {
        return kz5.w(result.start(groupIndex), result.end(groupIndex));
    }

    public static final r83 matchRangeOf(MatchResult result) {
        return kz5.w(result.start(), result.end());
    }
}
