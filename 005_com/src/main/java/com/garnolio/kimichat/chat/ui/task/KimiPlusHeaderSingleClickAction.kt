/*
 * Header click handler that clears focus and then opens the detail. When singleClick is true, both
 * steps run inside singleClickAction through KimiPlusHeaderClearFocusAndOpen.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.ui.focus.FocusManager

import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.singleClickAction

class KimiPlusHeaderSingleClickAction(
    private val singleClick: Boolean,
    private val focusManager: FocusManager,
    private val onOpenPlusDetail: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { KimiPlusHeaderClearFocusAndOpen(focusManager,onOpenPlusDetail).invoke() }
        } else {
            // This keeps the same order as the wrapped path, with focus cleared before opening.
            focusManager.safeClearFocus()
            onOpenPlusDetail.invoke()
        }
    }
}
