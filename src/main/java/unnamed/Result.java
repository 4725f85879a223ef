/*
 * Result that ResultProvider.getResult hands back; the fragment uses no member of it.
 */
package unnamed;

public interface Result {
}
