/*
 * Argument check: throws NullPointerException for a null argument.
 */
package unnamed;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void check(Object argument) {
        if (argument == null) {
            throw new NullPointerException();
        }
    }
}
