/*
 * A SymbolMatcher built from a string with UnicodeSet.C and marked Flexible, whose processing
 * leaves the parse result untouched; of is a plain factory over the constructor.
 */
package unnamed;

import com.ibm.icu.text.UnicodeSet;

public class PaddingMatcher extends SymbolMatcher implements ParseMatcher.Flexible {

    public PaddingMatcher(String str) {
        super(str, UnicodeSet.C);
    }

    public static PaddingMatcher of(String str) {

        PaddingMatcher paddingMatcher = new PaddingMatcher(str);
        return paddingMatcher;
    }

    @Override
    public void process(TextSegment segment, ParseResult result) {
        // Padding leaves the result unchanged.
    }

    @Override
    public boolean isMatch(ParseResult result) {
        // This matcher never reports the result as a match.
        return false;
    }

    @Override
    public String toString() {
        return "<PaddingMatcher>";
    }
}
