/*
 * Builds a screen with one button for each extra page in the customization. Tapping a button
 * checks the fine-location permission, fetches the last known device location and passes the page
 * id and the coordinates to the caller. The showRationale state links the tap handler to a
 * progress dialog: it turns on before the fetch and off when the fetch succeeds or throws
 * SecurityException. In inspection mode a PreviewPermissionState is used and no location client is
 * created. A footer opens an email app, and CompanyButton draws each button.
 */
package unnamed

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.android.gms.location.LocationServices
import com.renrito.colorcatch.applaunching.presentation.LocalContentPadding
import com.renrito.colorcatch.customization.Customization
import com.renrito.core.location.data.models.Location
import com.renrito.nipponpaintcolourcreations.R

/**
 * onCompanySelected gets the id of the tapped page and a Location with its coordinates.
 * It is never called with null, because a missing location shows a toast instead.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun DirectoriesScreen(onCompanySelected: (Int, Location?) -> Unit) {
    val isPreview = LocalInspectionMode.current
    val context = LocalContext.current

    // isPreview does not change during a composition, so the same branch runs on every
    // recomposition.
    val locationPermissionState =
        if (isPreview) PreviewPermissionState(Manifest.permission.ACCESS_FINE_LOCATION)
        else rememberPermissionState(Manifest.permission.ACCESS_FINE_LOCATION)

    // remember has no keys, so the client is created once and kept across recompositions. It stays
    // null in preview.
    val locationClient = remember {
        if (!isPreview) LocationServices.getFusedLocationProviderClient(context) else null
    }

    // Despite its name, this flag only controls the progress dialog shown while the location fetch
    // is pending.
    var showRationale by remember { mutableStateOf(false) }
    // Each entry is destructured by position as id, a string resource for the label, and a
    // drawable resource for the icon.
    val extraPages = Customization.instance.extraPages

    Surface(
        modifier = Modifier.background(MaterialTheme.colorScheme.background)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = LocalContentPadding.current.calculateTopPadding())
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DirectoriesHeader()
                Text(
                    text = stringResource(R.string.companies_near_you),
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(top = 16.dp, bottom = 48.dp),
                )

                extraPages.forEachIndexed { index, (id, name, iconRes) ->
                    val label = context.getString(name)
                    CompanyButton(
                        label = label,
                        iconRes = iconRes,
                        onClick = {
                            if (isPreview) return@CompanyButton

                            if (locationPermissionState.status.isGranted) {
                                // The flag is set before the request so the dialog covers the
                                // wait. Only the success callback or the catch block clears it.
                                showRationale = true
                                // The catch only covers a SecurityException thrown when the
                                // request is made. The callback runs later, outside this try.
                                try {
                                    locationClient?.lastLocation?.addOnSuccessListener { location ->
                                        showRationale = false
                                        // A null location means the device has no last known fix,
                                        // so the user gets a short toast and no page is opened.
                                        location?.let {
                                            onCompanySelected(
                                                id,
                                                Location(
                                                    latitude = it.latitude,
                                                    longitude = it.longitude
                                                )
                                            )
                                        } ?: run {
                                            Toast.makeText(
                                                context,
                                                context.getString(R.string.location_rationale_message),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                } catch (e: SecurityException) {
                                    // Clearing the flag here is the only way the dialog closes
                                    // when the request throws. If e.message is null, the string
                                    // template appends ": null".
                                    showRationale = false
                                    Toast.makeText(
                                        context,
                                        context.getString(R.string.location_denied_message) + ": ${e.message}",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            } else {
                                // The click is not retried after the dialog closes, so the user
                                // must tap again once permission is granted.
                                locationPermissionState.launchPermissionRequest()
                            }
                        }
                    )
                    // Spacers go only between buttons, so three pages get two 12dp gaps.
                    if (index < extraPages.lastIndex) Spacer(modifier = Modifier.height(12.dp))
                }
            }

            Column(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.you_would_like_to_be_referenced_in_our_application_please_contact_us),
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.info_email),
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.clickable {
                        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The
                        // address comes from the same string resource shown in the Text.
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:" +  context.getString(R.string.info_email))
                        }
                        try {
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // No email app is installed, so the tap does nothing.
                        }
                    }
                )
            }
        }

        // Shown while the device location is being fetched
        if (showRationale) {
            // The empty onDismissRequest means back presses and outside taps do not close the
            // dialog. It disappears only when showRationale becomes false.
            AlertDialog(
                onDismissRequest = { },
                confirmButton = { },
                text = { CircularProgressIndicator() }
            )
        }
    }
}

// Generic button
@Composable
fun CompanyButton(
    label: String,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit
){
    // The 4dp vertical padding on each button adds to the 12dp spacer between buttons.
    Button(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        onClick = onClick
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The padding is applied after size, so it eats into the 56dp box. That leaves the
            // icon 32dp wide by 44dp tall. The icon is decorative, so it has no content
            // description and the label carries the meaning.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )
            // weight(1f) gives the label all the row width left after the 56dp icon, so long
            // labels wrap instead of pushing the icon out.
            Text(
                text = label, modifier = Modifier.weight(1f), textAlign = TextAlign.Start)
        }
    }
}
