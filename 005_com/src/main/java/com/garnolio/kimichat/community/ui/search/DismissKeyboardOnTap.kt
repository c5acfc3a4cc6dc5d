/*
 * Hides the software keyboard and then clears focus whenever a tap lands on the element that uses
 * this pointer-input handler.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.foundation.gestures.detectTapGestures
import com.garnolio.kimichat.ui.safeClearFocus

internal class DismissKeyboardOnTap(private val keyboardController: SoftwareKeyboardController?, private val focusManager: FocusManager) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps handling taps until the pointer-input scope is cancelled, and
        // the tap offset is ignored; a null controller skips only the hide step, so focus is still
        // cleared.
        detectTapGestures(onTap = { _: Offset ->
            keyboardController?.hide()
            focusManager.safeClearFocus()
        })
    }
}
