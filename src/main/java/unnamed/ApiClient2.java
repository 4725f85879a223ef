package unnamed;

/**
 * Client that can be disconnected and accepts a ClientListener.
 */
public interface ApiClient2 extends com.google.android.gms.common.api.a_2.f {
   void disconnect();

   void registerListener(ClientListener listener);
}
