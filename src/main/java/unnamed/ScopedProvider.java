/*
 * Wraps a Provider so its value is computed once and then reused, using double-checked locking on
 * volatile fields with UNINITIALIZED as the not-yet-computed marker. ensureScoped avoids wrapping
 * a provider twice, and after the first successful get the delegate is dropped.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ScopedProvider implements Provider {
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider delegate;
  public volatile Object instance = UNINITIALIZED;

  public ScopedProvider(Provider delegate) {
    this.delegate = delegate;
  }

  public static Provider ensureScoped(Provider provider) {
    Preconditions.checkNotNull(provider);
    if (provider instanceof ScopedProvider) {
      return provider;
    }
    return new ScopedProvider(provider);
  }

  /** Checks whether the current result of the lazy instance is valid and returns it if it is. */
  private static Object reentrantCheck(Object currentInstance, Object newInstance) {
    // If delegate.get() re-entered this provider on the same thread and already stored a value, a
    // different second result is rejected; returning the same object is accepted.
    if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + currentInstance
              + " & "
              + newInstance
              + ". This is likely due to a circular dependency.");
    }
    return newInstance;
  }

  @Override
  public Object get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // A delegate that throws leaves instance UNINITIALIZED and the delegate in place, so the
          // next get tries again.
          result = delegate.get();
          instance = reentrantCheck(instance, result);

          // Null out the reference to the provider. We are never going to need it again, so we
          // can make it eligible for GC.
          delegate = null;
        }
      }
    }
    return result;
  }
}
