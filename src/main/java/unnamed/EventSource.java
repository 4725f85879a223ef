package unnamed;

/**
 * Source that reports each Event to a single registered listener.
 */
public interface EventSource {
   void setListener(Listener listener);

   public interface Listener {
      void onEvent(Event event);
   }

   // What DelegatingListener forwards to: each event in its EventContext, then completion.
   public interface Callback {
      void onEvent(EventContext context);

      void onCompleted();
   }
}
