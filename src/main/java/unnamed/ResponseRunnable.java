/*
 * Captures one response, made of url, status code, error, body and headers, and hands it to a
 * callback when run. This lets the delivery happen on whichever thread executes the runnable.
 */
package unnamed;

import java.util.Map;

public final class ResponseRunnable implements Runnable {

    public final String url;
    public final ResponseCallback callback;
    public final int statusCode;
    public final Throwable error;
    public final byte[] responseBody;
    public final Map headers;

    public ResponseRunnable(String str, ResponseCallback callback, int code,
                            Throwable error, byte[] responseBody, Map map, byte[] rawBody) {
        // Only the callback is checked here; the other values may be null and are passed on as
        // given. rawBody is accepted but never stored.
        Checks.checkNotNull(callback);
        this.callback = callback;
        this.statusCode = code;
        this.error = error;
        this.responseBody = responseBody;
        this.url = str;
        this.headers = map;
    }

    @Override
    public final void run() {
        callback.onResponse(this.url, this.statusCode, this.error, this.responseBody, this.headers);
    }
}
