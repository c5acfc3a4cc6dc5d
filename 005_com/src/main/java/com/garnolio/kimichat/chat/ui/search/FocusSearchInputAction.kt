/*
 * Click handler that focuses the search input, clears its text by sending an empty TextFieldValue
 * through the callback, and shows the soft keyboard. It does nothing when the click comes within
 * 500 ms of the previous one.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.safeRequestFocus

import kotlin.jvm.internal.Ref

internal class FocusSearchInputAction(
    private val lastClickTime: Ref.LongRef,
    private val focusRequester: FocusRequester,
    private val onTextInput: (TextFieldValue) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
) : Function0<Unit> {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            focusRequester.safeRequestFocus()
            onTextInput(TextFieldValue())
            // When no keyboard controller is available, the focus and text reset still happen and
            // only the keyboard step is skipped.
            keyboardController?.show()
        }
        // This is written on every call, including dropped clicks, so each tap restarts the 500 ms
        // window.
        lastClickTime.element = currentTimeMillis()
    }
}
