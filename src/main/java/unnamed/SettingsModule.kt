/*
 * Provides the project repository (read through DefaultSettingsProvider).
 */
package unnamed

object SettingsModule {
    fun provide(): ProjectRepository = ProjectRepository()
}
