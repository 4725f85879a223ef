/*
 * Linked list node whose single atomic int packs a pointer count in bits 16 and up and a counter
 * in the low bits, updated lock-free through a field updater. The node counts as removed once the
 * whole value equals getMaxSlots, which means no pointers remain and the low counter has reached
 * the slot count, unless the node is the tail.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class SegmentPointerCounter extends LinkedListNode implements IncompleteState {

    /**
     * The updater looks the field up by its name string, so renaming the volatile field makes
     * class initialisation fail.
     */
    public static final AtomicIntegerFieldUpdater cleanedAndPointersUpdater = AtomicIntegerFieldUpdater.newUpdater(SegmentPointerCounter.class, "cleanedAndPointers$volatile");

    public final long index;

    @SuppressWarnings("unused")
    private volatile int cleanedAndPointers$volatile;

    public SegmentPointerCounter(long id, SegmentPointerCounter prev, int pointers) {
        super(prev);
        this.index = id;
        this.cleanedAndPointers$volatile = pointers << 16;
    }

    public abstract int getMaxSlots();

    public abstract void onCancellation(int index, Throwable cause, kotlin.coroutines.d context);

    public static final AtomicIntegerFieldUpdater getUpdater() {
        return cleanedAndPointersUpdater;
    }

    @Override
    public boolean isRemoved() {
        return getUpdater().get(this) == getMaxSlots() && !isTail();
    }

    public final boolean releasePointer() {
        // Removes one pointer and returns true when that leaves the node removable; with 32 slots,
        // a value of 65568 drops to 32.
        return getUpdater().addAndGet(this, -65536) == getMaxSlots() && !isTail();
    }

    public final void acquirePointer() {
        // Adds one to the low counter and calls remove once the value reaches getMaxSlots, which
        // needs the pointer count to be zero.
        if (getUpdater().incrementAndGet(this) == getMaxSlots()) {
            remove();
        }
    }

    public final boolean tryAcquirePointer() {
        AtomicIntegerFieldUpdater updater = getUpdater();
        while (true) {
            int curState = updater.get(this);
            if (curState == getMaxSlots() && !isTail()) {
                return false;
            }
            // Retries the compare-and-set until it wins, and gives up only while the node counts
            // as removed.
            if (updater.compareAndSet(this, curState, curState + 65536)) {
                return true;
            }
        }
    }
}
