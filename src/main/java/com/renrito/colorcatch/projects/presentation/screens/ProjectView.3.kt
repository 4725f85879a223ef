/*
 * Two dialogs for a project screen: one for acting on a single photo and one for adding a photo or
 * colour sample. Each builds its body as composable lambdas and hands them to GenericDialog. The
 * photo dialog reports actions only through callbacks that take the photo's id. The add dialog is
 * driven by a MutableState<Boolean> that its caller shares with it: it composes only while that
 * flag is true, and its buttons either clear the flag, call back or navigate.
 */
package com.renrito.colorcatch.projects.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.renrito.nipponpaintcolourcreations.R
import unnamed.FullSizePhotoItem
import unnamed.GenericDialog
import unnamed.PhotoUiState

/**
 * Every action follows the same order: onDismissRequest first, then the action callback with
 * photo.id. The caller can therefore close the dialog before it opens, copies, shares or deletes
 * the photo. The callbacks receive only the Long id, never the PhotoUiState itself.
 */
@Composable
fun PhotoActionsModal(
    photo: PhotoUiState,
    onDismissRequest: () -> Unit,
    onPhotoOpen: (Long) -> Unit,
    onDuplicatePhoto: (Long) -> Unit,
    onDeletePhoto: (Long) -> Unit,
    onSharePhoto: (Long) -> Unit,
) {
    GenericDialog(
        title = stringResource(R.string.photo_actions),
        composable2 = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FullSizePhotoItem(photo = photo)
                Row(
                    modifier = Modifier
                        .padding(
                            top = 8.dp,
                            bottom = 16.dp
                        )
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceAround
                ) {
                    // The test tag lets UI tests find the Open button. No other action in this
                    // dialog carries a tag.
                    Button(
                        onClick = {
                            onDismissRequest()
                            onPhotoOpen(photo.id)
                        },
                        shape = RoundedCornerShape(4.dp),
                        modifier = Modifier.testTag("PhotoActionsModal_open")
                    ) {
                        Text(
                            text = "Open"
                        )
                    }
                    Button(
                        onClick = {
                            onDismissRequest()
                            onDuplicatePhoto(photo.id)
                        },
                        shape = RoundedCornerShape(4.dp)
                    ) {
                        Text(text = "Duplicate")
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 8.dp,
                            bottom = 16.dp
                        ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceAround
                ) {
                    // With weight(1f) on both icons, the share and delete icons split the row's
                    // width equally. Each whole half of the row then takes taps through clickable,
                    // not just the 20dp-high glyph.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_outline_share_24),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(1f)
                            .height(20.dp)
                            .clickable {
                                // The order matches the buttons above: dismiss first, then pass
                                // the id to the share callback.
                                onDismissRequest()
                                onSharePhoto(photo.id)
                            },
                        tint = MaterialTheme.colorScheme.primary
                    )
                    // Delete is tinted with the theme's error colour, which sets it apart from the
                    // primary-tinted share icon. Tapping it calls onDeletePhoto directly after
                    // dismissing.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_round_delete),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(1f)
                            .height(20.dp)
                            .clickable {
                                onDismissRequest()
                                onDeletePhoto(photo.id)
                            },
                        tint = MaterialTheme.colorScheme.error
                    )
                }
            }
        },
        composableList = listOf<@Composable () -> Unit>(
            {
                // Cancel does nothing except call onDismissRequest.
                CancelActionButton(onDismissRequest)
            },
        ),
    )
}

/**
 * The caller owns showAddPhotoOrColorSampleModal. When it is false, this function composes
 * nothing. Setting it to false from any button removes the dialog on the next recomposition.
 */
@Composable
fun AddPhotoOrColorSampleModal(
    showAddPhotoOrColorSampleModal: MutableState<Boolean>,
    onNewColorSample: () -> Unit,
    onNewPhoto: (Boolean) -> Unit,
    navController: NavController,
    projectId: Long
) {
    if (showAddPhotoOrColorSampleModal.value) {
        val addItems = listOf<@Composable () -> Unit>(
            {
                // onNewColorSample is passed straight through and does not clear the flag. This
                // dialog therefore stays shown unless that callback sets the flag to false itself.
                Button(
                    onClick = onNewColorSample,
                    shape = RoundedCornerShape(4.dp)
                ) {
                    Text(text = "New colour sample")
                }
            },
            {
                HorizontalDivider()
            },
            {
                // The flag is cleared before the photo callback runs. The Boolean argument tells
                // the two photo buttons apart: true comes from "Take photo" and false from "Choose
                // photo".
                Button(
                    onClick = {
                        showAddPhotoOrColorSampleModal.value = false
                        onNewPhoto(true)
                    },
                    shape = RoundedCornerShape(4.dp)
                ) {
                    Text(text = "Take photo")
                }
            },
            {
                Button(
                    onClick = {
                        showAddPhotoOrColorSampleModal.value = false
                        onNewPhoto(false)
                    },
                    shape = RoundedCornerShape(4.dp)
                ) {
                    Text(text = "Choose photo")
                }
            },
            {
                // The route is built from projectId; for example, projectId 42 gives
                // "color_sample_edit/42". This button does not touch the flag.
                Button(
                    onClick = {
                        navController.navigate("color_sample_edit/${projectId}")
                    },
                    shape = RoundedCornerShape(4.dp)
                ) {
                    Text(
                        text = "Import from gallery"
                    )
                }
            },
            {
                // Setting the flag to false makes the if above skip the whole dialog on
                // recomposition.
                CancelActionButton {
                    showAddPhotoOrColorSampleModal.value = false
                }
            }
        )
        // onDismiss is an empty lambda, so dismissal through that path leaves the flag unchanged.
        // Only the buttons that set the flag to false close this dialog.
        GenericDialog(
            composableList = addItems,
            onDismiss = {}
        )
    }
}
