package unnamed;

/**
 * Callback reporting an asynchronous result or the error that ended it.
 */
public interface ResultCallback2 {
   void onFailure(Throwable error);

   void onSuccess(Object result);
}
