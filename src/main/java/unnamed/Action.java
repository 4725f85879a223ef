/*
 * Abstract base for a task that takes no arguments and returns nothing; subclasses supply run.
 */
package unnamed;

public abstract class Action {
  public abstract void run();
}
