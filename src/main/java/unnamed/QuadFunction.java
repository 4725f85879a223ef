/*
 * Four-argument function returning a single Object result.
 */
package unnamed;

/**
 * A function that accepts four arguments and produces a result.
 */
public interface QuadFunction extends BaseFunction {
  Object invoke(Object t1_param, Object t2_param, Object t3_param, Object t4_param);
}
