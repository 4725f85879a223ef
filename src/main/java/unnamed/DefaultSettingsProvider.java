/*
 * Supplies the ProjectRepository from SettingsModule.INSTANCE after a non-null check.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DefaultSettingsProvider implements Factory
{
    public static ProjectRepository getSettings()
    {
        ProjectRepository retVal = (ProjectRepository) Preconditions.checkNotNullFromProvides(SettingsModule.INSTANCE.provide());
        return retVal;
    }
}
