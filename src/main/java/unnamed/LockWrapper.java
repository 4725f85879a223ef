/*
 * Adapts a java.util.concurrent Lock to the SimpleLock interface by forwarding lock and unlock to
 * it.
 */
package unnamed;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock;

public class LockWrapper implements SimpleLock {
    public final Lock lock;

    public final Lock getLock() {
        return this.lock;
    }

    public LockWrapper(Lock lock) {
        Intrinsics.checkNotNullParameter(lock, "lock");
        this.lock = lock;
    }

    @Override
    public void lock() {
        this.lock.lock();
    }

    @Override
    public void unlock() {
        this.lock.unlock();
    }

    /**
     * Default-argument form: when bit 0 of mask is set, the lock passed in is ignored and a new
     * ReentrantLock is used instead.
     */
    public LockWrapper(
            Lock lock,
            int mask,
            DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ReentrantLock() : lock);
    }
}
