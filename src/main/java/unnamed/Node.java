/*
 * Node that TypedNode.getNode hands back; the fragment uses no member of it.
 */
package unnamed;

public interface Node {
}
