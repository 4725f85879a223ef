/*
 * A one-method callback that is handed a ListenerResult.
 */
package unnamed;

public interface Listener {
  void onResult(ListenerResult result);
}
