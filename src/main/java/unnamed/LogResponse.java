/*
 * Immutable value holding how long to wait before the next request, in milliseconds.
 */
package unnamed;

public final class LogResponse extends com.google.android.datatransport.cct.internal.LogResponse {

    public final long nextRequestWaitMillis;

    public LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof com.google.android.datatransport.cct.internal.LogResponse) {
            com.google.android.datatransport.cct.internal.LogResponse that = (com.google.android.datatransport.cct.internal.LogResponse) o;
            return this.nextRequestWaitMillis == that.getNextRequestWaitMillis();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        long l = nextRequestWaitMillis;
        // Starts from 1 times 1000003 and XORs in the long folded to 32 bits, high half against
        // low half, the way Long.hashCode does.
        h *= 1000003;
        h ^= (int) ((l >>> 32) ^ l);
        return h;
    }

    @Override
    public String toString() {
        return "LogResponse{"
            + "nextRequestWaitMillis=" + nextRequestWaitMillis
            + "}";
    }
}
