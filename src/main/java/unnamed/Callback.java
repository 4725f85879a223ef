/*
 * A single-method receiver that is handed a Result2.
 */
package unnamed;

public interface Callback {
    void onResult(Result2 result);
}
