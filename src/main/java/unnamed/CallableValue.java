/*
 * Value whose resolve runs the held Callable each time it is called. Fixed settings are passed to
 * AbstractValue, and any exception from the task is rethrown unchecked.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableValue extends AbstractValue {
  public final Callable<String> task;

  public CallableValue(Callable<String> task, byte[] marker) {
    super(false, 1, 5, null, null, -1L, null);
    this.task = task;
  }

  @Override
  public final String resolve() {
    try {
      return task.call();
    } catch (Exception e) {
      // Wrap in unchecked since Callable<String> throws Exception
      throw new RuntimeException(e);
    }
  }
}
