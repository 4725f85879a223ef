/*
 * Reads a property's value from an object or from its delegate, and exposes the getter.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface PropertyAccessor extends PropertyDescriptor, Function1 {
  Object get(Object obj);

  Object getDelegate(Object obj);

  PropertyGetter getGetter();

  public interface PropertyGetter extends Getter, Function1 {
  }
}
