/*
 * ClickAction whose invoke passes the stored descriptor to the static e.E and returns that result.
 */
package unnamed;

public class TypeSupplier implements ClickAction {
  public final kotlin.reflect.jvm.internal.e descriptor;

  public TypeSupplier(kotlin.reflect.jvm.internal.e descriptor) {
    this.descriptor = descriptor;
  }

  @Override
  public Object invoke() {
    return kotlin.reflect.jvm.internal.e.E(descriptor);
  }
}
