/*
 * Runnable binding a Dispatcher to a long token: run() calls dispatch(token), and a null
 * dispatcher fails at construction rather than when run.
 */
package unnamed;

import java.util.Objects;

public final class PageTask implements Runnable {
    public final long token;
    public final Dispatcher owner;

    public PageTask(Dispatcher dispatcher, long token) {
        Objects.requireNonNull(dispatcher);
        this.owner = dispatcher;
        this.token = token;
    }

    @Override
    public final void run() {
        owner.dispatch(token);
    }
}
