/*
 * Wraps the open-detail callback so that invoking it first clears focus through safeClearFocus and
 * then calls onOpenPlusDetail.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.ui.focus.FocusManager

import com.garnolio.kimichat.ui.safeClearFocus

class KimiPlusHeaderClearFocusAndOpen(
    private val focusManager: FocusManager,
    private val onOpenPlusDetail: () -> Unit
) : () -> Unit {
    override fun invoke() {
        focusManager.safeClearFocus()
        onOpenPlusDetail()
    }
}
