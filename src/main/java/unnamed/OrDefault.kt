/*
 * The text itself, or the given default when it is null or blank (e.g. an unnamed project gets
 * the word "Project" in its export file name).
 */
package unnamed

fun String?.orDefault(default: String): String = if (isNullOrBlank()) default else this
