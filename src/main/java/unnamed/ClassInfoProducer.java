/*
 * ClickAction whose invoke passes the stored KClassImpl to KClassImpl.a_2.r and returns the
 * result.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KClassImpl;

public class ClassInfoProducer implements ClickAction {

  public final KClassImpl classInfo;

  public ClassInfoProducer(KClassImpl classInfo) {
    this.classInfo = classInfo;
  }

  @Override
  public Object invoke() {
    return KClassImpl.a_2.r(classInfo);
  }
}
