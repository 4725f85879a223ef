package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/**
 * Singleton coroutine scope whose context is empty: no job, no dispatcher.
 */
public final class EmptyScope implements CoroutineScope {
   public static final EmptyScope INSTANCE = new EmptyScope();

   public CoroutineContext getCoroutineContext() {
      return EmptyCoroutineContext.INSTANCE;
   }
}
