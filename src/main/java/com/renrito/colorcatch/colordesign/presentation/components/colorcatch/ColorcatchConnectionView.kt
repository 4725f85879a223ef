/*
 * Builds the screen that connects a colorimeter: an image, a connect button, an optional searching
 * hint and learn-more link, a tip overlay and four possible dialogs. Each dialog is driven by a
 * boolean MutableState created in ColorcatchConnectionView and passed by reference into the
 * top-level click handlers, which flip the flags so the next recomposition shows or hides the
 * dialog. The connect click picks one of three paths based on whether a scan is running and
 * whether the controller reports a usb attachment. Dialog action composables only wrap the
 * matching handler, so any dialog's behaviour can be changed in one handler.
 */
package com.renrito.colorcatch.colordesign.presentation.components.colorcatch

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.core.tips.domain.CXTipHolder
import com.renrito.colorcatch.customization.Customization
import com.renrito.cxcolorcatch.CCDevice
import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.nipponpaintcolourcreations.R
import unnamed.GenericDialog
import unnamed.GenericDialogAction
import unnamed.GenericDialogMenuAction
import unnamed.ProjectNavigator
import unnamed.TipMessages
import unnamed.TipView
import unnamed.WebViewDialog

@Composable
fun ColorcatchConnectionView(
    isSearching: Boolean,
    startScanning: () -> Unit,
    connectSimulator: () -> Unit
) {
    // The tip holder is kept across recompositions so the tip shown by the effect below and by the
    // learn-more row is the same instance that TipView draws.
    val tipHolder = remember { CXTipHolder() }
    val context = LocalContext.current

    // Only the support flag uses rememberSaveable, so an open support web view survives a
    // configuration change; the other three dialog flags reset to false when the state is
    // recreated.
    val isShowingSupport = rememberSaveable { mutableStateOf(false) }
    val showingChangeAttachmentType = remember { mutableStateOf(false) }
    val showingSimulate = remember { mutableStateOf(false) }
    val showingSearchInfo = remember { mutableStateOf(false) }
    // Composable content handed to the tip holder as the tip's learn-more slot; it captures the
    // same tipHolder, context and support flag, so tapping it inside the tip reaches this screen's
    // state.
    val contactTipLink = @Composable {
        ContactTipLink(tipHolder, context, isShowingSupport)
    }

    // Uses the same gate as the learn-more row below, so the connection tip and its link appear
    // only where the customization allows them.
    if (Customization.supportsCountrySelection()) {
        // Keyed on Unit, the effect runs once when the screen enters composition, not on every
        // recomposition, so the tip pops up automatically a single time.
        LaunchedEffect(Unit) {
            tipHolder.show(
                context,
                TipMessages.connectionTip(),
                onLearnMoreClosure = contactTipLink
            )
        }
    }


    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // All three children of this column are weighted (0.3, 1, 0.5, total 1.8), so free height
        // is split proportionally: with 900dp free, the top spacer gets 150dp, the box 500dp and
        // the bottom spacer 250dp.
        Spacer(modifier = Modifier.weight(0.3f))

        // Content is aligned to the bottom so TipView, drawn after the inner column, sits over the
        // lower part of the box on top of the button area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(top = 20.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Image(
                    painter = painterResource(id = R.drawable.nano2),
                    contentDescription = null,
                    modifier = Modifier
                        .size(200.dp)
                        .padding(bottom = 20.dp)
                )

                Row(
                    modifier = Modifier
                        .background(
                            color = MaterialTheme.colorScheme.primaryContainer,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 20.dp, vertical = 3.dp)
                        .testTag("ColorcatchConnectButton")
                        .clickable {
                            // The current isSearching value is read at click time from the latest
                            // composition, so the handler sees whether a scan is running right
                            // now.
                            onConnectClick(
                                isSearching = isSearching,
                                shouldShowingAction = showingSearchInfo,
                                startScanning = startScanning,
                                showingChangeAttachmentType = showingChangeAttachmentType
                            )
                        }) {
                    Text(
                        text = context.resources.getString(R.string.colorcatch_connect_your_colorcatch),
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                }

                // Shown only while a scan runs; tapping it reopens the same search-info dialog the
                // connect button shows.
                if (isSearching) {
                    Text(
                        text = context.resources.getString(R.string.nano_search_for_colorcatches),
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .clickable { onSearchHintClick(shouldShowingInfo = showingSearchInfo) },
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                }

                if (Customization.supportsCountrySelection()) {
                    Spacer(modifier = Modifier.height(20.dp))
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 20.dp, vertical = 3.dp)
                            .clickable { onLearnMoreClick(tipHolder, context, contactTipLink) }
                    ) {
                        Text(
                            text = context.resources.getString(R.string.learn_more),
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                }
            }
            // Declared after the column inside the Box, so it draws above the image and button.
            TipView(tipHolder)
        }

        Spacer(modifier = Modifier.weight(0.5f))
    }

    // Setting the flag to false through onSupportDismiss removes the web view dialog from
    // composition.
    if (isShowingSupport.value) {
        TipLinkButton(
            url = stringResource(R.string.colorcatch_contact_support_url),
            onDismiss = { onSupportDismiss(isShowingSupport) }
        )
    }

    // Lets the user choose which device they have; each action closes this dialog before or
    // instead of doing its own work.
    if (showingChangeAttachmentType.value) {
        GenericDialog(
            title = context.resources.getString(R.string.nano_which_colorcatch_you_have),
            text = context.resources.getString(R.string.nano_wired_colorimeter) + "\n" +
                context.resources.getString(R.string.nano2_wireless_colorimeter),
            actions = listOf<@Composable () -> Unit>(
                { NanoMenuAction(context, showingChangeAttachmentType, showingSimulate) },
                { NanoSecondAction(context, startScanning, showingChangeAttachmentType) },
                { CancelAction(context, showingChangeAttachmentType) }
            )
        )
    }

    // Reached only from the chooser's first action, which clears the chooser flag first so only
    // this dialog shows.
    if (showingSimulate.value) {
        GenericDialog(
            title = context.resources.getString(R.string.colorcatch_nano),
            text = context.resources.getString(R.string.nano_intro_message),
            actions = listOf<@Composable () -> Unit>(
                { OkAction(context, showingSimulate) }
            )
        )
    }

    if (showingSearchInfo.value) {
        GenericDialog(
            title = context.resources.getString(R.string.nano_search_for_colorcatches),
            text = context.resources.getString(R.string.nano_press_button_to_pair),
            actions = listOf<@Composable () -> Unit>(
                { SearchOkAction(context, showingSearchInfo) }
            )
        )
    }
}

@Composable
fun ContactTipLink(
    tipHolder: CXTipHolder,
    context: Context,
    isShowingSupport: MutableState<Boolean>
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(5.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            Modifier
                .padding(horizontal = 20.dp, vertical = 3.dp)
                .clickable {
                    onTipRowClick(
                        tipHolder = tipHolder,
                        context = context,
                        isShowingSupport = isShowingSupport
                    )
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = context.getString(R.string.contact_us),
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}

/**
 * Dismisses the connection tip first so it does not stay over the support web view that the flag
 * opens.
 */
fun onTipRowClick(
    tipHolder: CXTipHolder,
    context: Context,
    isShowingSupport: MutableState<Boolean>
) {
    tipHolder.dismiss(context, TipMessages.connectionTip())
    isShowingSupport.value = true
    val url = context.getString(R.string.colorcatch_contact_support_url)
    ProjectNavigator.openUrl(url, "url")
}

/**
 * Branches in order: while searching, only the search-info dialog opens, so a second scan is never
 * started; not searching and no usb attachment reported, a scan starts and the same dialog opens;
 * otherwise, with a usb attachment, the device-type chooser opens and no scan starts yet.
 */
fun onConnectClick(
    isSearching: Boolean,
    shouldShowingAction: MutableState<Boolean>,
    startScanning: () -> Unit,
    showingChangeAttachmentType: MutableState<Boolean>
) {
    when {
        isSearching -> shouldShowingAction.value = true
        !CXColorcatchController.getInstance()
            .hasAttachment(CCDevice.AttachmentType.usb) -> {
            startScanning.invoke()
            shouldShowingAction.value = true
        }

        else -> {
            showingChangeAttachmentType.value = true
        }
    }
}

/**
 * Reopens the search-info dialog without touching the scan.
 */
fun onSearchHintClick(shouldShowingInfo: MutableState<Boolean>) {
    shouldShowingInfo.value = true
}

/**
 * Shows the same connection tip the launch effect shows, again with the contact link in its
 * learn-more slot, so a dismissed tip can be brought back.
 */
fun onLearnMoreClick(
    tipHolder: CXTipHolder,
    context: Context,
    contactTipLink: @Composable () -> Unit
) {
    tipHolder.show(
        context,
        TipMessages.connectionTip(),
        true,
        onLearnMoreClosure = contactTipLink
    )
}

/**
 * Clearing the flag removes TipLinkButton from composition, closing the web view.
 */
fun onSupportDismiss(isShowingSupport: MutableState<Boolean>) {
    isShowingSupport.value = false
}

/**
 * Shared by the intro dialog's OK action; it only hides whichever dialog the passed flag controls.
 */
fun onOk(shouldShow: MutableState<Boolean>) {
    shouldShow.value = false
}

/**
 * Closes the search-info dialog; any running scan keeps going.
 */
fun onSearchOk(showingSearchInfo: MutableState<Boolean>) {
    showingSearchInfo.value = false
}

/**
 * Clears the chooser before raising the intro flag so the two dialogs are never composed at the
 * same time.
 */
fun onNanoClick(
    showingChangeAttachmentType: MutableState<Boolean>,
    showingSimulate: MutableState<Boolean>
) {
    showingChangeAttachmentType.value = false
    showingSimulate.value = true
}

/**
 * Closes the chooser, then starts a scan; unlike the connect button's no-usb path, it does not
 * open the search-info dialog.
 */
fun onSecondAction(
    showingChangeAttachmentType: MutableState<Boolean>,
    startScanning: () -> Unit
) {
    showingChangeAttachmentType.value = false
    startScanning.invoke()
}

/**
 * Closes the chooser with no other effect, leaving the scan state unchanged.
 */
fun onCancel(showingChangeAttachmentType: MutableState<Boolean>) {
    showingChangeAttachmentType.value = false
}

/**
 * Thin wrapper so the support dialog is called by the URL it shows and the dismiss callback that
 * clears its flag.
 */
@Composable
fun TipLinkButton(
    url: String,
    onDismiss: () -> Unit
) {
    WebViewDialog(url, onDismiss)
}

/**
 * First chooser entry; its label comes from R.string.colorcatch_nano and it leads to the intro
 * dialog rather than a scan.
 */
@Composable
fun NanoMenuAction(
    context: Context,
    showingChangeAttachmentType: MutableState<Boolean>,
    showingSimulate: MutableState<Boolean>
) {
    GenericDialogMenuAction(
        text = context.getString(R.string.colorcatch_nano),
        onClick = {
            onNanoClick(
                showingChangeAttachmentType = showingChangeAttachmentType,
                showingSimulate = showingSimulate
            )
        }
    )
}

/**
 * Second chooser entry; tapping it closes the chooser and starts a scan through onSecondAction.
 */
@Composable
fun NanoSecondAction(
    context: Context,
    startScanning: () -> Unit,
    showingChangeAttachmentType: MutableState<Boolean>
) {
    GenericDialogMenuAction(
        text = context.getString(R.string.colorcatch_nano_2),
        onClick = {
            onSecondAction(showingChangeAttachmentType, startScanning)
        }
    )
}

/**
 * Uses the platform's standard OK label, so it follows the device locale without an app string.
 */
@Composable
fun OkAction(
    context: Context,
    shouldShow: MutableState<Boolean>
) {
    GenericDialogAction(
        text = context.getString(android.R.string.ok),
        onClick = {
            onOk(shouldShow)
        }
    )
}

/**
 * Same as OkAction but bound to the search-info flag, so closing that dialog leaves the intro
 * dialog's flag untouched.
 */
@Composable
fun SearchOkAction(
    context: Context,
    showingSearchInfo: MutableState<Boolean>
) {
    GenericDialogAction(
        text = context.getString(android.R.string.ok),
        onClick = {
            onSearchOk(showingSearchInfo)
        }
    )
}

/**
 * Uses the platform's standard cancel label and only closes the chooser.
 */
@Composable
fun CancelAction(context: Context, showingChangeAttachmentType: MutableState<Boolean>) {
    GenericDialogAction(
        text = context.getString(android.R.string.cancel),
        onClick = {
            onCancel(showingChangeAttachmentType)
        }
    )
}
