/*
 * Runs each command synchronously, so any exception it throws reaches the caller of execute.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that runs each task in the thread that invokes {@link
 * Executor#execute execute}.
 *
 */
public final class DirectExecutor implements Executor {
  @Override
  public final void execute(Runnable command) {
    command.run();
  }
}
