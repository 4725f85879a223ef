/*
 * Supplies a Dispatcher2 instance on request.
 */
package unnamed;

public interface ResultProvider2 {
   Dispatcher2 provide();
}
