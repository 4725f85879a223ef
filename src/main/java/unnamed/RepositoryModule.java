/*
 * The app's module of singleton repositories: the project repository, which project screens are
 * given as their contact repository.
 */
package unnamed;

import android.content.Context;

public final class RepositoryModule {
    public ContactRepository provideRepository(Context context) {
        return new ProjectRepository();
    }
}
