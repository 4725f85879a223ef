/*
 * Marks a node holder whose getNode result is exposed as a Node.
 */
package unnamed;

public interface TypedNode extends NodeHolder
{
    @Override
    Node getNode();
}
