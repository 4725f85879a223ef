/*
 * Singly linked node holding a fixed value and a forward link; the link can be given at
 * construction or set once later through setNext, which refuses to replace a link already present.
 */
package unnamed;

public final class ListNode {

    /**
     * Value contained within this node.
     */
    public final Object value;

    /**
     * Link to the next node; {@link #setNext} only sets it while it is still null.
     */
    public ListNode next;

    /**
     * @param value Value contained in this node
     * @param next Link to the next node (if any)
     */
    public ListNode(Object value, ListNode next) {
        this.value = value;
        this.next = next;
    }

    /**
     * @param next Link to the next node (if any)
     */
    public void setNext(ListNode next) {
        // A node that already has a successor throws IllegalStateException, so even passing null
        // to such a node fails.
        if (this.next != null) {
            throw new IllegalStateException();
        }
        this.next = next;
    }

    public ListNode getNext() {
        return next;
    }

    public Object getValue() {
        return value;
    }
}
