/*
 * A ListIterator base whose add and set always throw UnsupportedOperationException, leaving the
 * traversal methods to subclasses.
 */
package unnamed;

import java.util.ListIterator;

public abstract class ReadOnlyListIterator2 extends oa8 implements ListIterator {
    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
