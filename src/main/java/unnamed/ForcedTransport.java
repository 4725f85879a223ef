/*
 * Sends an event's delivery context straight to the runtime uploader at a chosen priority. Only
 * DefaultEventTransport exposes that context.
 */
package unnamed;

import com.google.android.datatransport.Priority;

public abstract class ForcedTransport {
  public static void send(EventTransport transport, Priority priority) {
    // For any other transport, the call is logged and nothing is uploaded.
    if (transport instanceof DefaultEventTransport) {
      // The context is copied with the requested priority before it is handed to the uploader.
      DeliveryContext prioritizedEvent = ((DefaultEventTransport) transport).context().withPriority(priority);
      DeliveryRuntime.getInstance().uploader().upload(prioritizedEvent, 1);
    } else {
      Logging.log("ForcedSender", "Expected instance of `TransportImpl`, got `%s`.", transport);
    }
  }
}
