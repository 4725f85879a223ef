/*
 * Listener type that ColorUpdateListener extends; the fragment uses no member of it.
 */
package unnamed;

public interface ColorListener {
}
