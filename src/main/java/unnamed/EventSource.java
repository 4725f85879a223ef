package unnamed;

/**
 * Source that reports each Event to a single registered listener.
 */
public interface EventSource {
   void setListener(Listener listener);

   public interface Listener {
      void onEvent(Event event);
   }
}
