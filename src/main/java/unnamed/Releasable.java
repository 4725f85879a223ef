/*
 * Type of what can be released, implemented by AbstractSessionHandler; the fragment uses no member of it.
 */
package unnamed;

public interface Releasable {
}
