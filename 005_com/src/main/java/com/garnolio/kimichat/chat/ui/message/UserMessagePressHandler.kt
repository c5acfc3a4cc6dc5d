/*
 * Records where each gesture's first pointer down lands and writes that position into a shared
 * mutable state, so that other code holding the same state can read where the press began.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.garnolio.kimichat.common.state.KimiMutableState

internal class UserMessagePressHandler(
    private val firstDown: KimiMutableState<Offset>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Remember where each gesture first touched down, seen before children handle it.
        awaitEachGesture {
            // Downs already consumed are ignored, so the state keeps the position of the last
            // unconsumed press.
            val down = awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Initial)
            firstDown.value = down.position
        }
    }
}
