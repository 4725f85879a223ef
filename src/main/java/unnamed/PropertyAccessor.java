/*
 * Reads a property's value from an object or from its delegate, and exposes the getter.
 */
package unnamed;

public interface PropertyAccessor extends PropertyDescriptor, ValueAction {
  Object get(Object obj);

  Object getDelegate(Object obj);

  PropertyGetter getGetter();

  public interface PropertyGetter extends Getter, ValueAction {
  }
}
