/*
 * Shows a Compose login dialog that collects a device serial and password and returns them to the
 * caller. ColorcatchLoginScreen holds the serial, password and error state, seeds the serial
 * from rememberDefaultSerial while it is blank, and passes values and change lambdas down to ColorcatchLoginDialog.
 * That dialog wraps ColorcatchLoginFields in a GenericDialog with Cancel and OK buttons. Both
 * OK and the keyboard Done action go back to the screen's check, which either calls onResult or
 * opens a second alert showing a message resource. messageFor picks the explanatory text from the
 * LoginViewType.
 */
package com.renrito.colorcatch.core.renrito_api.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.cxcolorcatch.CCDevice
import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.nipponpaintcolourcreations.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import unnamed.GenericDialog
import unnamed.GenericDialogAction
import unnamed.PreferenceKeys

/**
 * onResult fires only when both fields are non-blank, so a serial of "  " opens the error alert
 * instead. onCancel fires from the Cancel button or from dismissing the dialog.
 */
@Composable
fun ColorcatchLoginScreen(
    type: LoginViewType = LoginViewType.SERIAL_AND_PASS,
    onResult: (serial: String, pass: String) -> Unit,
    onCancel: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // The requester is remembered so the same instance stays attached to the password field across
    // recompositions, both for the effect below and for the Next action.
    val passFocusRequester =remember { FocusRequester() }
    val isInPreview = LocalInspectionMode.current

    // The screen owns this text, and the dialog only reads it and reports edits back through
    // onSerialChange and onPasswordChange.
    var serial by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    // Holds a message string resource id and an action to run when the user confirms the error
    // alert. Null means no error alert is shown.
    var error  by remember { mutableStateOf<Pair<Int,()->Unit>?>(null) }

    // Only SERIAL_AND_PASS lets the user edit the serial. Every other type shows it read-only and
    // moves focus straight to the password field.
    val showSerialInput = type == LoginViewType.SERIAL_AND_PASS
    // Recomputed on every recomposition, but only the effect below reads it.
    val defaultSerial = if (isInPreview) "62500000X" else rememberDefaultSerial()

    // Keyed on defaultSerial, so it runs when the screen enters composition and again whenever
    // defaultSerial changes. It copies defaultSerial only while the serial is still blank.
    LaunchedEffect(defaultSerial) {
        if (serial.isBlank()) serial = defaultSerial
        if (!showSerialInput) {
            // Waits 100 ms before requesting focus, which gives the dialog's password field a
            // chance to be composed and attach passFocus.
            delay(100L)
            passFocusRequester.requestFocus()
        }
    }

    ColorcatchLoginDialog(
        type = type, serial = serial, onSerialChange = {serial = it},
        password = password, onPasswordChange = {password = it},
        showSerialInput = showSerialInput,
        focusManager = focusManager, passFocus = passFocusRequester,
        onDismiss = { onCancel() }, onOk = {
            focusManager.clearFocus()
            if (serial.isNotBlank() && password.isNotBlank()) {
                // The values are passed exactly as typed, without trimming.
                onResult(serial,password)
            } else {
                // Instead of submitting, this opens the error alert. Its confirm action clears
                // focus with force set to true.
                error = R.string.please_enter_password to { focusManager.clearFocus(true) }
            }
        }
    )

    // The alert is drawn on top of the login dialog while error is non-null. OK and dismissal both
    // reset it, but only OK runs the confirm action.
    error?.let { (resId, onErrorConfirmFunction) ->
        val appTitle = stringResource(id = R.string.app_name)

        GenericDialog(
            title = appTitle,
            content = {
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp,vertical = 16.dp),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(imageVector = Icons.Default.Info, contentDescription = null)
                    Text(text = stringResource(resId), modifier = Modifier.padding(top = 12.dp))
                }
            },
            actions = listOf({
                GenericDialogAction(
                    text = stringResource(id = android.R.string.ok),
                    onClick = {
                        error = null
                        onErrorConfirmFunction()
                    },
                    type = GenericDialogActionType.MAIN
                )
            }),
            dismissOnClickOutside = true,
            dismissOnBackPress = true,
            onDismiss = {
                error = null
            },
        )
    }
}

/**
 * This function keeps no state of its own. The title depends on showSerialInput, the body text
 * comes from messageFor, and tapping outside or pressing Cancel both call onDismiss.
 */
@Composable
fun ColorcatchLoginDialog(type: LoginViewType,
                          serial: String, onSerialChange: (String) -> Unit,
                          password: String, onPasswordChange: (String) -> Unit,
                          showSerialInput: Boolean,
                          focusManager: FocusManager, passFocus: FocusRequester,
                          onDismiss: () -> Unit, onOk: () -> Unit) {
    val title = if (showSerialInput) {
        stringResource(R.string.login_button)
    } else {
        stringResource(R.string.password)
    }
    val appName = stringResource(R.string.app_name_full)
    // appName fills the serialName argument, which only the NEW_DEVICE message uses.
    val dialogTitle = messageFor(type, appName)

    GenericDialog(
        title = title,
        content = {
            Column(modifier = Modifier.testTag("LoginModal").fillMaxWidth().padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // onDone is wired to onOk, so the keyboard Done key submits the same way as the OK
                // button.
                ColorcatchLoginFields(
                    showSerialInput = showSerialInput,
                    serial = serial,
                    onSerialChange = onSerialChange,
                    password = password,
                    onPasswordChange = onPasswordChange,
                    title = dialogTitle, passFocus = passFocus, focusManager = focusManager, onDone = onOk
                )
            }
        },
        actions = listOf(
            {
                GenericDialogAction(
                    text = stringResource(android.R.string.cancel),
                    onClick = onDismiss,
                    type = GenericDialogActionType.NEGATIVE
                )
            },
            {
                GenericDialogAction(
                    text = stringResource(id = android.R.string.ok),
                    onClick = onOk,
                    type = GenericDialogActionType.MAIN
                )
            }
        ),
        dismissOnClickOutside = true,
        dismissOnBackPress = true,
        onDismiss = onDismiss
    )
}

/**
 * The defaults let these fields be used on their own, without a parent screen. The
 * password-visibility flag is local and saveable.
 */
@Composable
fun ColorcatchLoginFields(
    modifier: Modifier = Modifier,
    showSerialInput: Boolean,
    serial: String? = null,
    onSerialChange: (String) -> Unit = {},
    password: String? = null,
    onPasswordChange: (String) -> Unit = {},
    title: String? = null,
    passFocus: FocusRequester = remember { FocusRequester() },
    focusManager: FocusManager = LocalFocusManager.current,
    onDone: () -> Unit = {}
) {
    val passwordVisible = rememberSaveable { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The heading is skipped when the title is null or blank.
        if (!title.isNullOrBlank()) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(bottom = 8.dp),
                fontSize = 14.sp
            )
        }
        // The Next action moves focus to the password field through the shared passFocus
        // requester.
        if (showSerialInput) {
            OutlinedTextField(value = serial.orEmpty(), onValueChange = { onSerialChange(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.serial_number)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = {
                    passFocus.requestFocus()
                })
            )
        } else {
            // The serial is shown without a label and cannot be edited: the field is disabled,
            // read-only, and ignores changes.
            OutlinedTextField(value = serial.orEmpty(), onValueChange = {},
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                readOnly = true,
                singleLine = true
            )
        }

        // focusRequester(passFocus) is what links the caller's requester to this field, so
        // requests made through passFocus move focus here.
        OutlinedTextField(value = password.orEmpty(), onValueChange = onPasswordChange,
            modifier = Modifier.fillMaxWidth().focusRequester(passFocus),
            label = { Text(stringResource(R.string.password)) },
            singleLine = true,
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
                onDone()
            }),
            trailingIcon = {
                IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                    // The icon and its description name the action a tap will take. While the
                    // password is visible, they show VisibilityOff and the hide_password text.
                    Icon(
                        imageVector = if (passwordVisible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = stringResource(if (passwordVisible.value) R.string.hide_password else R.string.show_password)
                    )
                }
            })
    }
}

/**
 * The when covers every LoginViewType, so adding a new type forces a new branch here. serialName
 * is only a format argument for NEW_DEVICE.
 */
@Composable
fun messageFor(type: LoginViewType, serialName: String): String {
    return when (type) {
        LoginViewType.STANDARD -> stringResource(id = R.string.to_keep_your_color_cards_updated_please_enter_the_password_of_your_colorcatch)
        LoginViewType.NEW_DEVICE -> stringResource(id = R.string.you_have_successfully_connected_your_colorcatch_for_the_first_time_from_now_on_you_can_purchase, serialName)
        LoginViewType.PASS_ERROR -> stringResource(id = R.string.the_password_does_not_match_with_the_serial_number_of_your_colorcatch)
        LoginViewType.SERIAL_AND_PASS -> stringResource(id = R.string.to_keep_your_application_updated_please_enter_the_serial_number_and_password)
    }
}

// Prefers the serial of the connected device, then the stored one.
@Composable
fun rememberDefaultSerial(): String {
    // Previews return early, before touching the data store or the device manager.
    // LocalInspectionMode stays fixed within a composition, so skipping the calls below does not
    // shift their order.
    if (LocalInspectionMode.current) return "62500000X"

    // collectAsState yields null until the data store emits. Because of that, the first
    // composition always falls through to the connected device or to "".
    val storedSerial by AppDataStore.dataStore.data
        .map { preferences -> preferences[PreferenceKeys.COLORCATCH_SN] }
        .collectAsState(initial = null)

    // The device's address is used as the serial only while its state is connected. Otherwise this
    // is null.
    val connectedSerial = CXColorcatchController.getInstance().device
        ?.takeIf { it.state == CCDevice.CCState.connected }
        ?.address

    // Example: a blank connected address and a stored value "ABC" give "ABC", and both missing
    // give "". storedSerial is a delegated property and cannot be smart-cast, so the when has type
    // String?, and orEmpty turns it into a String.
    return when {
        !connectedSerial.isNullOrBlank() -> connectedSerial
        !storedSerial.isNullOrBlank() -> storedSerial
        else -> ""
    }.orEmpty()
}
