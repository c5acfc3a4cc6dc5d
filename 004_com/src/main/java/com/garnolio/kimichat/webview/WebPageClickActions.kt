package com.garnolio.kimichat.webview

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.webview.WebViewProxy.WebPageChromeClient.DialogInfo

// Click actions of the web page's inline JS dialog buttons (WebPageCancelClickableModifier, WebPageConfirmClickableModifier,
// WebPagePromptConfirmClickableModifier). A click
// within 500 ms of the previous one is dropped; every click stamps the time through update, so
// steady rapid tapping keeps being ignored.

/** Cancel button: cancels the dialog held in dialogInfoState. */
internal class WebPageCancelClickAction(
    private val lastClickTime: () -> Long,
    private val update: (Long) -> Unit,
    private val dialogInfoState: MutableState<DialogInfo>,
) : () -> Unit {
    override fun invoke() {
        // For example, clicks at 1000, 1300 and 1700 ms: 1000 is accepted. 1300 is dropped after
        // 300 ms. 1700 is dropped too, since 1300 restamped the time and only 400 ms have passed.
        if (currentTimeMillis() - lastClickTime() >= 500L) {
            dialogInfoState.value.onCancel()
        }
        // Dropped clicks are stamped as well, which is what keeps rapid tapping ignored.
        update(currentTimeMillis())
    }
}

/** Confirm button of a dialog without input (alert, confirm): confirms with no value. */
internal class WebPageConfirmClickAction(
    private val lastClickTime: () -> Long,
    private val update: (Long) -> Unit,
    private val dialogInfoState: MutableState<DialogInfo>,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime() >= 500L) {
            dialogInfoState.value.onConfirm()
        }
        update(currentTimeMillis())
    }
}

/**
 * Confirm button of a prompt dialog: confirms with the field's text, copied at click time, so an
 * empty field confirms with "".
 */
internal class WebPagePromptConfirmClickAction(
    private val lastClickTime: () -> Long,
    private val update: (Long) -> Unit,
    private val textFieldState: TextFieldState,
    private val dialogInfoState: MutableState<DialogInfo>,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime() >= 500L) {
            // The text is read when the click is accepted, so later edits to the field do not
            // reach the dialog.
            dialogInfoState.value.onConfirm(textFieldState.text.toString())
        }
        update(currentTimeMillis())
    }
}
