/*
 * A contract for turning a Request into a result, which may block or fail.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public interface Fetcher {
    Object fetch(Request queueRequest) throws InterruptedException, ExecutionException, JSONException;
}
