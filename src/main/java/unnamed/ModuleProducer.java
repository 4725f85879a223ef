/*
 * ClickAction whose invoke passes the stored module to m.m0 and returns the result.
 */
package unnamed;

public class ModuleProducer implements ClickAction {

  public final kotlin.reflect.jvm.internal.m module;

  public ModuleProducer(kotlin.reflect.jvm.internal.m module) {
    this.module = module;
  }

  @Override
  public Object invoke() {
    return kotlin.reflect.jvm.internal.m.m0(module);
  }
}
