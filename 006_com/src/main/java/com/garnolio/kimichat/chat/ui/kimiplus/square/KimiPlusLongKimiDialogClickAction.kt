/*
 * Closes the dialog held in showDialog: with singleClick set it passes a
 * KimiPlusLongKimiDialogHideAction to singleClickAction, otherwise it sets the flag to false at
 * once.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.ui.singleClickAction

internal class KimiPlusLongKimiDialogClickAction(
    private val singleClick: Boolean,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = KimiPlusLongKimiDialogHideAction(showDialog))
        } else {
            showDialog.value = false
        }
    }
}
