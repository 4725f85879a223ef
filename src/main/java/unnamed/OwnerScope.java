/*
 * Scope whose Owner an ObserverBinding ties to its observer; the fragment uses no member of them.
 */
package unnamed;

public interface OwnerScope {
    interface Owner {
    }
}
