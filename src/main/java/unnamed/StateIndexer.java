/*
 * Turns a one-based state into a zero-based index; zero throws NullPointerException.
 */
package unnamed;

public abstract class StateIndexer {
    public static int stateToIndex(int i) {
        if (i != 0) {
            return i - 1;
        }
        throw null;
    }
}
