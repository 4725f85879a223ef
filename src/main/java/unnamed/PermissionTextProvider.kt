/*
 * The two texts shown for one runtime permission: the request text (label of the permission
 * control, title of the denied dialog) and the text that explains a denial.
 */
package unnamed

import android.content.Context

interface PermissionTextProvider {
    fun getRequestMessage(context: Context): String

    fun getDeniedMessage(context: Context): String
}
