/*
 * Holder of a node; TypedNode narrows getNode to Node.
 */
package unnamed;

public interface NodeHolder {
    Object getNode();
}
