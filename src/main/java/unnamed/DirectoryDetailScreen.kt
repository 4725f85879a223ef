/*
 * Shows the contact details of one selling point as a scrollable list and lets the user act on
 * them. DirectoryDetailScreen adds one list item per non-blank field and hands each to InfoRow
 * together with an optional click action. Phone, mobile, website and email rows call dialPhone,
 * openUrl and sendEmail, which pass the value to other apps through system intents; fax and
 * address rows only display. A final item shows a save-to-contacts button through
 * PermissionsActionDisplay, whose click runs saveContactToDevice to build a vCard, insert it and
 * report the outcome in a toast. The permission list requested depends on the device's API level.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.renrito.colorcatch.applaunching.presentation.LocalContentPadding
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.core.utils.PermissionsActionDisplay
import com.renrito.nipponpaintcolourcreations.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * Builds the detail screen for company, picking a permission state first and then laying out the
 * header, the optional info rows, the notes and the save button in one LazyColumn.
 */
@OptIn(ExperimentalPermissionsApi::class)
@SuppressLint("VisibleForTests")
@Composable
fun DirectoryDetailScreen(
    company: SellingPoint,
    onBack: () -> Unit

) {
    val context = LocalContext.current

    // In preview, use a fake permission state holding the contacts permissions
    val inEditMode = LocalInspectionMode.current
    // LocalInspectionMode is true only under the preview tooling, so on a device the else branch
    // always runs and rememberMultiplePermissionsState keeps its state across recompositions.
    val permissionState: MultiplePermissionsState =
        if (inEditMode) {
            PreviewPermissionsState(
                listOf(
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS
                )
            )
        } else {
            // Worked example: a device on API 33 fails the first check and passes the Q check, so
            // it asks for three permissions; a device on API 28 falls through to the last branch
            // and asks for four.
            rememberMultiplePermissionsState(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // API 34+: contacts permissions only.
                    listOf(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // API 29–33: read storage plus contacts permissions.
                    listOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                    )
                } else {
                    // Below API 29: read and write storage plus contacts permissions.
                    listOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                    )
                }
            )
        }

    // The save button below is shown only while this holds true, and it starts as true.
    val state = remember { mutableStateOf(true) }

    Surface(
        modifier = Modifier.background(
            color = MaterialTheme.colorScheme.background
        )
    ) {
        // The 16dp padding wraps the whole list, so every row, the header and the button share the
        // same inset.
        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
            contentPadding = PaddingValues(top = LocalContentPadding.current.calculateTopPadding()),
        ) {

            item {
            }

            item {
                Text(
                    text = company.displayName,
                    style = MaterialTheme.typography.headlineMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.padding(bottom = 4.dp)
                )

                val personName = company.personName
                // The person's name is shown only when it adds something, so with displayName
                // "Acme" and personName "Acme", or a blank personName, only the heading appears.
                if (personName.isNotBlank() && personName != company.displayName) {
                    Text(
                        text = personName,
                        style = MaterialTheme.typography.bodyMedium,
                        color =MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                Spacer(Modifier.height(16.dp))
            }

            // Each optional field becomes a list item only when it is non-blank, so a missing
            // field leaves neither a row nor its vertical padding.
            if (company.phone.isNotBlank()) {
                item {
                    // Keying remember on context and company keeps the same lambda instance until
                    // either changes, which lets InfoRow's own remember(onClick) reuse its wrapper
                    // instead of rebuilding it on every recomposition.
                    InfoRow (
                        icon = Icons.Default.Phone,
                        text = company.phone,
                        onClick = remember(context, company) {{ dialPhone(context, company.phone) }}
                    )
                }
            }

            // The mobile number goes through the same dial helper as the landline, only with a
            // different icon.
            if (company.mobilePhone.isNotBlank()) {
                item {
                    InfoRow (
                        icon = Icons.Default.Smartphone,
                        text = company.mobilePhone,
                        onClick = remember(context, company) {{ dialPhone(context, company.mobilePhone) }}
                    )
                }
            }

            // Passing null disables the row's click, so the fax number is display-only.
            if (company.fax.isNotBlank()) {
                item {
                    InfoRow (
                        icon = Icons.Default.Print,
                        text = company.fax,
                        onClick = null,
                    )
                }
            }

            // fullAddress is read once so that the blank check and the displayed text use the same
            // value.
            val fullAddress = company.fullAddress
            if (fullAddress.isNotBlank()) {
                item {
                    InfoRow (
                        icon = Icons.Default.LocationOn,
                        text = fullAddress,
                        onClick = null,
                    )
                }
            }

            if (company.webSite.isNotBlank()) {
                item {
                    InfoRow (
                        icon = Icons.Default.Language,
                        text = company.webSite,
                        onClick = remember(context, company) {{ openUrl(context, company.webSite) }}
                    )
                }
            }

            if (company.email.isNotBlank()) {
                item {
                    InfoRow (
                        icon = Icons.Default.Email,
                        text = company.email,
                        onClick = remember(context, company) {{ sendEmail(context, company.email) }}
                    )
                }
            }

            // The notes heading and the description sit in one item, so they appear, disappear and
            // scroll together.
            if (company.description.isNotBlank()) {
                item {
                    Text(
                        text = stringResource(R.string.notes),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleSmall,
                        modifier = Modifier.padding(top = 16.dp, bottom = 4.dp)
                    )

                    Text(
                        text = company.description,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            item {
                Spacer(Modifier.height(24.dp))

                if (state.value) {

                    // The save action reaches saveContactToDevice only through onClick,
                    // keyed on context and company like the row actions.
                    PermissionsActionDisplay(
                        permissionState = permissionState,
                        type = PermissionDisplayType.BUTTON,
                        text = stringResource(R.string.save_under_contacts),
                        onClick = remember(context, company) {{
                            saveContactToDevice(context, company)
                        }}
                    )
                }
            }
        }
    }
}

/**
 * Draws an icon followed by text on one full-width line; a null onClick makes the row inert, so
 * one composable serves both tappable and display-only fields.
 */
@Composable
fun InfoRow(icon: ImageVector, text: String, onClick: (() -> Unit)?) {
    // The wrapper's safe call never meets a null in practice, because enabled is false whenever
    // onClick is null and the click is then ignored.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null, onClick = remember(onClick) {{onClick?.invoke()}})
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // With no content description, accessibility services announce only the text beside the
        // icon.
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.padding(end = 12.dp),
            tint = MaterialTheme.colorScheme.onSurface,
        )

        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Suppress("DEPRECATION")
private fun dialPhone(context: Context, phone: String) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
    // call permission is needed.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    context.startActivity(intent)
}

private fun openUrl(context: Context, url: String) {
    val httpsUrl = if (!url.startsWith("http")) "https://$url" else url
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(httpsUrl))
    context.startActivity(intent)
}

/**
 * Runs on the button click: it converts company to a vCard, inserts it and tells the user the
 * result with a long toast; getString is used because this is not a composable.
 */
private fun saveContactToDevice(context: Context, company: SellingPoint) {
    // Build the VCard data for this selling point
    val vCard = ContactUtils.getVCardFromSellingPoint(company)

    // -1 signals that the contact could not be inserted
    val result = ContactUtils.insertContact(vCard)

    // Any result other than -1, including 0, is reported as success.
    if (result != -1L) {
        Toast.makeText(
            context,
            context.getString(R.string.contact_saved_successfully),
            Toast.LENGTH_LONG
        ).show()

    } else {
        Toast.makeText(
            context,
            context.getString(R.string.contact_could_not_be_saved),
            Toast.LENGTH_LONG
        ).show()
    }
}

private fun sendEmail(context: Context, email: String) {
    // The mailto scheme with ACTION_SENDTO limits the handlers to apps that accept mailto links.
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = "mailto:$email".toUri()
    }
    // Wrapping the intent in a chooser with a null title makes the system ask which app to use
    // each time, even if the user has set a default mail app.
    context.startActivity(Intent.createChooser(intent, null))
}
