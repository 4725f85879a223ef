/*
 * Four-argument function returning a single Object result.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;

/**
 * A function that accepts four arguments and produces a result.
 */
public interface QuadFunction extends FunctionBase {
  Object invoke(Object t1_param, Object t2_param, Object t3_param, Object t4_param);
}
