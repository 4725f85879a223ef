/*
 * Supplies the ProjectRepository from SettingsModule.INSTANCE after a non-null check.
 */
package unnamed;

public abstract class DefaultSettingsProvider implements SettingsFactory
{
    public static ProjectRepository getSettings()
    {
        ProjectRepository retVal = (ProjectRepository) Checks.requireNonNull(SettingsModule.INSTANCE.provide());
        return retVal;
    }
}
