/*
 * Handles a tap on the search input, debounced by 500 ms against the timestamp in lastClickTime:
 * it requests focus for the field, resets the text through onTextInput and shows the soft
 * keyboard.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ChatSearchBarInputClick(
    private val lastClickTime: Ref.LongRef,
    private val focusRequester: FocusRequester,
    private val onTextInput: (TextFieldValue) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
) : () -> Unit {
    private fun debouncedClick() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500L) {
            focusRequester.requestFocus()
            // An empty TextFieldValue replaces any current query with empty text.
            onTextInput(TextFieldValue())
            // Skipped when no keyboard controller was supplied.
            keyboardController?.show()
        }
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        debouncedClick()
    }
}
