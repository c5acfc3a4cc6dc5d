/*
 * Pointer input handler whose tap detector recognises long presses only to ignore them.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private object DisableLongClickHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A non-null but empty onLongPress makes the detector take the long press instead of
        // reporting it as a tap.
        detectTapGestures(
            onLongPress = {}
        )
    }
}
