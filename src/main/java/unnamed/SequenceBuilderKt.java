package unnamed;

import java.util.Iterator;

import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

public abstract class SequenceBuilderKt {
    /**
     * Each call to iterator() runs iterate again, so every iteration starts the block from its
     * beginning rather than sharing progress.
     */
    public static final Sequence sequence(final TwoArgAction twoArgAction) {
        Intrinsics.h(twoArgAction, "block");
        return new Sequence() {
            public Iterator iterator() {
                return SequenceBuilderKt.iterate(twoArgAction);
            }
        };
    }

    public static final Iterator iterate(TwoArgAction block) {
        Intrinsics.h(block, "block");
        SequenceIterator iterator = new SequenceIterator();
        // The same SequenceIterator is passed in both argument positions, and the result becomes
        // the first step the iterator resumes.
        iterator.setNextStep(IntrinsicsKt__IntrinsicsJvmKt.a(block, iterator, iterator));
        return iterator;
    }
}
