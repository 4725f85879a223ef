/*
 * Why the login dialog is shown, which picks its explanation text (messageFor) and whether the
 * serial number can be edited (only SERIAL_AND_PASS): a routine password request, a device
 * connected for the first time, a password the server refused, or no stored serial yet.
 */
package com.renrito.colorcatch.core.renrito_api.presentation

enum class LoginViewType {
    STANDARD,
    NEW_DEVICE,
    PASS_ERROR,
    SERIAL_AND_PASS,
}
