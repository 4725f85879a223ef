/*
 * Factory of RepositoryModule's repository binding, as Dagger writes it.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Preconditions;

public final class RepositoryModuleFactory {
    public static ContactRepository provideRepository(RepositoryModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideRepository(context));
    }
}
