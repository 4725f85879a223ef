/*
 * Style of an action in GenericDialog: NORMAL and MAIN use the primary colour (MAIN in bold),
 * MAIN_NEGATIVE and NEGATIVE the error colour (MAIN_NEGATIVE in bold), NOT_ACTION dims the label.
 */
package com.renrito.core.standardui.components

enum class GenericDialogActionType {
    NORMAL,
    MAIN,
    MAIN_NEGATIVE,
    NEGATIVE,
    NOT_ACTION
}
