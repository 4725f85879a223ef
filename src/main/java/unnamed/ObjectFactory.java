/*
 * Factory contract that creates a Backend from a BackendContext.
 */
package unnamed;

public interface ObjectFactory {
  Backend create(BackendContext id);
}
