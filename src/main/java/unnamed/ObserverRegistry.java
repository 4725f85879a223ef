/*
 * Lazily created, process-wide registry holding a set of listeners.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ObserverRegistry {
    public static volatile ObserverRegistry INSTANCE;
    public final Set listeners = new HashSet();

    public static ObserverRegistry getInstance() {
        ObserverRegistry instance = INSTANCE;
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the second read under the lock stops two threads from creating two
        // registries.
        if (instance == null) {
            synchronized (ObserverRegistry.class) {
                instance = INSTANCE;
                if (instance == null) {
                    instance = new ObserverRegistry();
                    INSTANCE = instance;
                }
            }
        }
        return instance;
    }

    public Set getListeners() {
        Set result;
        Set lock = this.listeners;
        synchronized (lock) {
            // The read-only wrapper holds a copy of the live set taken under the lock, so later
            // changes do not affect it.
            result = Collections.unmodifiableSet(new HashSet(this.listeners));
        }
        return result;
    }

    // ObserverBinding registers its observer here; the lock is the one getListeners takes.
    public void addObserver(Object observer) {
        synchronized (this.listeners) {
            this.listeners.add(observer);
        }
    }
}
