/*
 * Input that IPredicateCallback.accept judges; the fragment uses no member of it.
 */
package unnamed;

public interface PredicateInput {
}
