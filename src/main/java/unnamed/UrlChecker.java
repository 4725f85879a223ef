/*
 * Sends a request to a URL and discards the outcome: the status code is read, the connection is
 * closed, and every IO or runtime failure is swallowed.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class UrlChecker {
    public static final void pingUrl(String urlString) {
        try {
            // fu9.b is paired with fu9.a in the outer finally, so that call happens on every path.
            fu9.b(263);
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            try {
                // Reading the code sends the request and waits for a status; the inner finally
                // disconnects even if this throws.
                int response = urlConnection.getResponseCode();
                if (response < 200 || response >= 300) {
                    int capacity = String.valueOf(urlString).length() + 65;
                    new StringBuilder(capacity);
                }
            } finally {
                urlConnection.disconnect();
            }
        } catch (IndexOutOfBoundsException e) {
            String message = e.getMessage();
            int capacity = String.valueOf(urlString).length() + 32 + String.valueOf(message).length();
            new StringBuilder(capacity);
            return;
        } catch (IOException | RuntimeException e) {
            String message = e.getMessage();
            int capacity = String.valueOf(urlString).length() + 27 + String.valueOf(message).length();
            new StringBuilder(capacity);
            return;
        } finally {
            fu9.a();
        }
    }
}
