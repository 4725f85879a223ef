/*
 * What the vendor-server swatch update shows on top of the app. APIScreen draws the shared
 * ApiScreenViewModel: a "please wait" row while loading, a message with its details, or an error
 * made of two string resources; the OK button of a message or an error clears the state (an error
 * also runs its own dismiss action).
 */
package com.renrito.colorcatch.core.renrito_api.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R
import unnamed.ApiScreenViewModel
import unnamed.GenericDialog
import unnamed.GenericDialogAction

@Composable
fun APIScreen(appState: ApiScreenViewModel) {
    val error = appState.error
    val message = appState.message
    when {
        appState.isLoading -> GenericDialog(
            content = { LoadingRow() },
            actions = emptyList(),
        )

        error != null -> GenericDialog(
            title = stringResource(error.titleRes),
            text = stringResource(error.messageRes),
            actions = listOf({
                GenericDialogAction(
                    text = stringResource(android.R.string.ok),
                    onClick = {
                        appState.dismiss()
                        error.onDismiss()
                    },
                    type = GenericDialogActionType.MAIN,
                )
            }),
        )

        message != null -> GenericDialog(
            title = message.title,
            text = message.details,
            actions = listOf({
                GenericDialogAction(
                    text = stringResource(android.R.string.ok),
                    onClick = { appState.dismiss() },
                    type = GenericDialogActionType.MAIN,
                )
            }),
        )
    }
}

@Composable
private fun LoadingRow() {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator()
        Text(stringResource(R.string.global_please_wait_for_seconds))
    }
}
