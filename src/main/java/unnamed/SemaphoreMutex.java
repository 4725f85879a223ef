/*
 * Exposes the coroutine SemaphoreAndMutexImpl as a CoroutineSemaphore and forwards both
 * constructor ints unchanged.
 */
package unnamed;

import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

public final class SemaphoreMutex extends SemaphoreAndMutexImpl implements CoroutineSemaphore {

    public SemaphoreMutex(int i, int i2) {
        super(i, i2);
    }
}
