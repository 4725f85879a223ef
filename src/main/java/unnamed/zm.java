/*
 * Value object holding a non-null list of log requests, with equality, hashing and text form all
 * based on that list alone.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import java.util.List;

public final class zm extends BatchedLogRequest {

    public final List logRequests;

    public zm(List list) {
        // Rejecting null here lets equals, hashCode and toString use the list without null checks.
        if (list == null) {
            throw new NullPointerException("Null logRequests");
        }
        this.logRequests = list;
    }

    @Override
    public List getLogRequests() {
        return logRequests;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any BatchedLogRequest with an equal list counts as equal, not only another zm.
        if (obj instanceof BatchedLogRequest) {
            return logRequests.equals(((BatchedLogRequest) obj).getLogRequests());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR with 1000003 mixes the list hash; an empty list, whose hash is 1, gives 1000002.
        return logRequests.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
    }
}
