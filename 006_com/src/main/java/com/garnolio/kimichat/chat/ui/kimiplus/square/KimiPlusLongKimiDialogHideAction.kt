/*
 * Sets showDialog to false when invoked, as a function object for singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

import androidx.compose.runtime.MutableState

internal class KimiPlusLongKimiDialogHideAction(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}
