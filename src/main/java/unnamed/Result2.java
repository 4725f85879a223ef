/*
 * Result handed to Callback.onResult; the fragment uses no member of it.
 */
package unnamed;

public interface Result2 {
}
