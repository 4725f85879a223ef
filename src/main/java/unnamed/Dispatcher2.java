package unnamed;

import java.util.List;

/**
 * Hands a list of items to a dispatcher that reports through a listener.
 */
public interface Dispatcher2 {
   void dispatch(List items, DispatchListener listener);
}
