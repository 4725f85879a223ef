/*
 * What a project's UI state is given to reach the project's contact. The project repository is
 * the one the app hands out for it.
 */
package unnamed

interface ContactRepository
