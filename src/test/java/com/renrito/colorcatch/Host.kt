package com.renrito.colorcatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.RawContacts
import android.provider.MediaStore
import java.io.File
import java.util.Locale
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The system's part of the jobs that need what Android or another app hands the app, done as Android
 * does it, for the start command and the tests: the permission dialog (the person allows), the camera
 * and the gallery (a photo file), the contact picker and the contact editor (a contact of the address
 * book), the device's location with the Geocoder's address, and the media decoder (each voice note
 * plays [playSeconds] seconds).
 */
class Host(private val context: Context) {
    /** The photo that the camera takes or that the person picks in the gallery; none cancels. */
    var photo: File? = null

    /** The contact that the person picks in the address book, or types into the contact editor; none cancels. */
    var contact: AddressBookProvider.Entry? = null

    val addressBook: AddressBookProvider =
        Robolectric.setupContentProvider(AddressBookProvider::class.java, ContactsContract.AUTHORITY)

    init {
        HostGeocoder.address = null
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(playSeconds * 1000, 0) }
    }

    /** The device's last known fix, and the address the Geocoder gives for it. */
    fun setLocation(latitude: Double, longitude: Double, address: Address?) {
        val manager = context.getSystemService(LocationManager::class.java)!!
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
        HostGeocoder.address = address
    }

    /** Answers what the activity last asked of the system; false when it asked nothing that is the system's to answer. */
    fun answer(activity: Activity): Boolean {
        val shadow = shadowOf(activity)
        val asked = shadow.peekNextStartedActivityForResult()?.intent ?: return false
        val contactAsked = asked.type == Contacts.CONTENT_TYPE || asked.type == RawContacts.CONTENT_TYPE
        val photoAsked = asked.action in listOf(MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK)
        if (asked.action != PackageManager.ACTION_REQUEST_PERMISSIONS && !contactAsked && !photoAsked) return false
        val started = shadow.nextStartedActivityForResult
        if (asked.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            // The permission controller: the person allows what the app asks for.
            val permissions = asked.getStringArrayExtra(permissionNames)!!
            shadowOf(activity.application).grantPermissions(*permissions)
            val granted = IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
            shadow.internalCallDispatchActivityResult("@android:requestPermissions:", started.requestCode, Activity.RESULT_OK,
                Intent().putExtra(permissionNames, permissions).putExtra(permissionResults, granted))
            return true
        }
        val result = when {
            contactAsked -> contact?.let { Intent().setData(addressBook.add(it)) }
            asked.action == MediaStore.ACTION_IMAGE_CAPTURE -> photo?.let { Intent().putExtra("data", it.readBytes().let { b -> BitmapFactory.decodeByteArray(b, 0, b.size) }) }
            else -> photo?.let { Intent().setData(Uri.fromFile(it)) }
        }
        println("system: ${asked.action} answered with ${result?.let { if (contactAsked) contact else photo } ?: "cancel"}")
        shadow.callOnActivityResult(started.requestCode, if (result != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, result)
        return true
    }

    companion object {
        const val playSeconds = 3
        private const val permissionNames = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        private const val permissionResults = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}

/** The Geocoder service: every lookup gives the address that is set, or none (as Robolectric's own). */
@Implements(Geocoder::class)
class HostGeocoder {
    companion object {
        var address: Address? = null
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOfNotNull(address)

    @Implementation(minSdk = 33)
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(listOfNotNull(address).toMutableList())
}

/** An address as the Geocoder gives it. */
fun address(number: String, street: String, postcode: String, city: String, state: String, country: String) =
    Address(Locale.getDefault()).apply {
        subThoroughfare = number
        thoroughfare = street
        postalCode = postcode
        locality = city
        adminArea = state
        countryCode = country
    }
