/*
 * IntVerifier singleton that accepts an int only when FlagCodes.codeOf maps it to a nonzero code.
 */
package unnamed;

public final class NonZeroFlagChecker implements IntVerifier {

    public static final IntVerifier INSTANCE = new NonZeroFlagChecker();

    @Override
    public final boolean isValid(int i) {
        return FlagCodes.codeOf(i) != 0;
    }
}
