/*
 * Contract for recording dropped log events by size, reason and detail, for flushing, and for
 * exposing the EventStore.
 */
package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public interface DroppedEventHandler {
    void flush();

    EventStore getStore();

    void recordDroppedEvent(long eventSize, LogEventDropped.Reason reason, String reasonDetail);
}
