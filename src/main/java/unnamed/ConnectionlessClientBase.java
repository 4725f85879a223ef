/*
 * GMS API client base whose constructor discards its string argument. It holds fixed text saying
 * the method is unsupported by a connectionless client.
 */
package unnamed;

public abstract class ConnectionlessClientBase extends com.google.android.gms.common.api.c {

    public final String unsupportedMessage =
        "Method is not supported by connectionless client. APIs supporting connectionless client "
            + "must not call this method.";

    public ConnectionlessClientBase(String s) {
    }

}
