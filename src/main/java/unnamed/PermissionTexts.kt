/*
 * The permission texts used by Permissions.kt, one object per permission group, built like
 * GalleryPermissionText: both texts come from string resources through the given context.
 */
package unnamed

import android.content.Context
import com.renrito.nipponpaintcolourcreations.R


/**
 * This object holds the generic pair of texts, not tied to any one permission. Like every object
 * in this file it is a stateless singleton, so one shared instance serves all callers.
 */
object DefaultPermissionText : PermissionTextProvider {
    /**
     * The text is looked up on each call from the given context, and nothing is cached, so it
     * follows that context's current configuration, such as its language.
     */
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_permission_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.permission_denied_message)
}

/**
 * Both camera texts come from their own string resources, so they can be changed without touching
 * the other permissions.
 */
object CameraPermissionText : PermissionTextProvider {
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_camera_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.camera_denied_message)
}

object AudioPermissionText : PermissionTextProvider {
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_audio_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.audio_denied_message)
}

/**
 * Reading and writing storage each have their own object and texts, so a request for one does not
 * show the wording of the other.
 */
object ReadStoragePermissionText : PermissionTextProvider {
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_read_storage_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.read_storage_denied_message)
}

object WriteStoragePermissionText : PermissionTextProvider {
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_write_storage_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.write_storage_denied_message)
}

/**
 * Like the other objects in this file, the location object reads its two strings again on every
 * call.
 */
object LocationPermissionText : PermissionTextProvider {
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_location_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.location_denied_message)
}

/**
 * Reading and writing contacts are kept apart in the same way as the two storage permissions, each
 * with its own request and denial strings.
 */
object ReadContactsPermissionText : PermissionTextProvider {
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_read_contacts_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.read_contacts_denied_message)
}

object WriteContactsPermissionText : PermissionTextProvider {
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_write_contacts_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.write_contacts_denied_message)
}

/**
 * The Bluetooth texts follow the same pattern: one request string and one denial string, read from
 * the context on each call.
 */
object BluetoothPermissionText : PermissionTextProvider {
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_bluetooth_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.bluetooth_denied_message)
}

object CallPhonePermissionText : PermissionTextProvider {
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_call_phone_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.call_phone_denied_message)
}

/**
 * The media object closes the set. A new permission group needs a new object with its own pair of
 * string resources.
 */
object MediaPermissionText : PermissionTextProvider {
    override fun getRequestMessage(context: Context): String = context.getString(R.string.request_media_access)

    override fun getDeniedMessage(context: Context): String = context.getString(R.string.media_denied_message)
}
