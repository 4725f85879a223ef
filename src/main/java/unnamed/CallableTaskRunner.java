/*
 * Runnable that runs a Callable and hands its value or its failure to a SettableResult.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableTaskRunner implements Runnable {
    public final SettableResult resultFuture;
    public final Callable task;

    public CallableTaskRunner(SettableResult resultFuture, Callable task) {
        this.resultFuture = resultFuture;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            resultFuture.set(task.call());
        } catch (Exception e) {
            resultFuture.setException(e);
        } catch (Throwable exception) {
            resultFuture.setException(new RuntimeException(exception));
        }
    }
}
