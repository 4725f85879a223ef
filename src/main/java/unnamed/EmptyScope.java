package unnamed;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Singleton coroutine scope whose context is empty: no job, no dispatcher.
 */
public final class EmptyScope implements CoroutineScope {
   public static final EmptyScope INSTANCE = new EmptyScope();

   public CoroutineContext getCoroutineContext() {
      return EmptyCoroutineContext.INSTANCE;
   }
}
