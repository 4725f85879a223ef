/*
 * Stateless singleton action that passes its argument to ObjectHelper.convert and returns the
 * result.
 */
package unnamed;

public class ObjectConverter implements OneArgAction {
  public static final ObjectConverter instance = new ObjectConverter();

  @Override
  public Object invoke(Object object) {
    return ObjectHelper.convert(object);
  }
}
