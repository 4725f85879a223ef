/*
 * Shows a data migration screen that asks for contacts permission and then runs
 * ProjectImporter.importAll in a coroutine, reporting the outcome in a dialog. The busy, success,
 * errorText and importRequested states connect the Import button, a permission-driven effect and
 * the two dialogs. A tap marks the import as requested and either starts it at once or asks for
 * permission first, and the effect starts it later once permission is granted. AppToAppRow and
 * AppIcon draw the header graphic of two rounded icons joined by an arrow.
 */
package com.renrito.colorcatch.importer

import android.Manifest
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renrito.nipponpaintcolourcreations.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.launch

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun DataMigrationImportScreen(onDone: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Holding the permission state lets the effect below re-run when the user answers the system
    // prompt.
    val contactsPerm = rememberPermissionState(Manifest.permission.READ_CONTACTS)

    var busy by remember { mutableStateOf(false) }
    var success by remember { mutableStateOf(false) }
    var errorText by remember { mutableStateOf<String?>(null) }
    // Records that the user tapped the button, so a grant that arrives later starts the import
    // without a second tap; nothing resets it.
    var importRequested by remember { mutableStateOf(false) }

    // busy is set before the coroutine launches, so a second call from the effect or a quick tap
    // in the same frame returns early.
    fun startImport() {
        if (busy) return // guard double-start

        busy = true
        scope.launch {
            val result = ProjectImporter.importAll(context)
            // busy is cleared before the outcome is stored, which re-enables the button both on
            // failure, for a retry, and on success.
            busy = false
            if (result.isSuccess) success = true else errorText = result.exceptionOrNull()?.message ?: "Unknown error"
        }
    }

    // Auto-start once permission flips to granted after the user just tapped Import.
    LaunchedEffect(contactsPerm.status.isGranted, importRequested) {
        // busy is read here, so when the button both sets importRequested and calls startImport
        // directly, the effect's re-run sees busy true and does nothing; the success check stops a
        // repeat after a finished import.
        if (importRequested && contactsPerm.status.isGranted && !busy && !success) {
            startImport()
        }
    }

    Surface {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The weighted spacers take all leftover height in a 1:2 ratio, so with 300dp free
                // about 100dp sits above the content and 200dp below, placing it above centre.
                Spacer(Modifier.weight(0.5f))

                AppToAppRow(
                    leftIcon = painterResource(R.drawable.ic_migrate_app_from),
                    rightIcon = painterResource(R.drawable.ic_migrate_app_to),
                )

                Spacer(Modifier.height(32.dp))

                Text(
                    text = stringResource(R.string.migration_filli_boya_title),
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center,
                )

                Spacer(Modifier.height(12.dp))

                Text(
                    text = stringResource(R.string.migration_filli_boya_text_1),
                    textAlign = TextAlign.Center,
                )

                Spacer(Modifier.height(12.dp))

                Text(text = stringResource(R.string.migration_filli_boya_text_2), textAlign = TextAlign.Center)

                Spacer(Modifier.height(12.dp))

                Text(
                    text = stringResource(R.string.migration_filli_boya_text_3),
                    textAlign = TextAlign.Center,
                )

                Spacer(Modifier.height(24.dp))

                // Both branches set importRequested; in the denied branch the effect, not this
                // handler, starts the import once the grant flips the key.
                Button(
                    onClick = {
                        if (contactsPerm.status.isGranted) {
                            importRequested = true
                            startImport()
                        } else {
                            importRequested = true
                            contactsPerm.launchPermissionRequest()
                        }
                    },
                    enabled = !busy,
                    contentPadding = PaddingValues(horizontal = 24.dp, vertical = 14.dp),
                    modifier = Modifier.heightIn(min = 56.dp),
                ) {
                    Text(
                        text = stringResource(if (busy) R.string.in_progress else R.string.next),
                        style = MaterialTheme.typography.titleLarge
                    )
                }

                Spacer(Modifier.weight(1f))
            }

            if (success) {
                // Dismissing and confirming both clear success before calling onDone, so the
                // dialog can't stay shown behind whatever onDone leads to.
                AlertDialog(
                    onDismissRequest = {
                        success = false
                        onDone.invoke()
                    },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                success = false
                                onDone.invoke()
                            }
                        ) { Text("OK") }
                    },
                    title = { Text("Import complete") },
                    text = { Text("Your projects were imported.") },
                )
            }

            // Closing this dialog only clears errorText and leaves the screen in place, so the
            // user can tap the button again.
            errorText?.let { msg ->
                AlertDialog(
                    onDismissRequest = { errorText = null },
                    confirmButton = { TextButton(onClick = { errorText = null }) { Text("OK") } },
                    title = { Text("Import failed") },
                    text = { Text(msg) },
                )
            }
        }
    }
}

@Composable
fun AppIcon(
    painter: Painter,
    size: Dp = 96.dp,
    corner: Dp = 22.dp,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first and size and clip follow, so the icon is always square at
    // the given size, and Crop fills the rounded square without letterboxing.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(corner)),
        contentScale = ContentScale.Crop
    )
}

@Composable
fun AppToAppRow(
    leftIcon: Painter,
    rightIcon: Painter,
    modifier: Modifier = Modifier,
    iconSize: Dp = 96.dp,
    cornerRadius: Dp = 22.dp,
) {
    // spacedBy puts 16dp between each pair of children, so two 96dp icons and the 28dp arrow span
    // 96 + 16 + 28 + 16 + 96 = 252dp.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        AppIcon(painter = leftIcon, size = iconSize, corner = cornerRadius)
        // The auto-mirrored arrow flips in right-to-left layouts, so it always points from the
        // first icon to the second.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = "to",
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
        AppIcon(painter = rightIcon, size = iconSize, corner = cornerRadius)
    }
}
