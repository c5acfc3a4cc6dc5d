package com.garnolio.kimichat.chat.ui.section

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

/**
 * Click handler that opens the search list dialog, ignoring clicks that follow
 * the previous one within 500 ms.
 */
class ThrottledClickAction(
    private val lastClickTime: Ref.LongRef,
    private val openSearchListDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // If the stored time starts at zero, the first click always opens the dialog.
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            openSearchListDialog.value = true
        }
        // The time is recorded even for ignored clicks, so clicks less than 500 ms apart keep
        // extending the wait.
        lastClickTime.element = currentTimeMillis()
    }
}
