/*
 * Builds identifier names for context receivers and strips non-alphanumeric characters from
 * strings, using a shared prefix and a precompiled pattern.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.text.Regex;

public final class ContextReceivers {
    public static final ContextReceivers instance = new ContextReceivers();
    public static final Regex nonAlphanumericPattern = new Regex("[^\\p{L}\\p{Digit}]");
    public static final String prefix;

    static {
        prefix = "$context_receiver";
    }

    /**
     * Appends an underscore and the index to the prefix, so index 2 yields "$context_receiver_2".
     */
    public static final Name receiverName(int index) {
        Name name = Name.identifier(prefix + "_" + index);
        Intrinsics.checkNotNullExpressionValue(name, "identifier(...)");
        return name;
    }

    /**
     * Replaces each character that is neither a Unicode letter nor a digit, so "a-b c" becomes
     * "a_b_c".
     */
    public static final String sanitize(String str) {
        Intrinsics.checkNotNullParameter(str, "name");
        return nonAlphanumericPattern.replace(str, "_");
    }
}
