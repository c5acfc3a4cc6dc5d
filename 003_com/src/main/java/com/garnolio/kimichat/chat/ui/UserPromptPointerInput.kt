/*
 * Records where each pointer gesture first touches down, writing that position into a state holder
 * that the caller supplies and reads.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garnolio.kimichat.common.state.KimiMutableState

class UserPromptPointerInput(private val firstDown: KimiMutableState<Offset?>) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // Only the first down of each gesture is stored, and it overwrites the previous
            // gesture's offset.
            firstDown.value = awaitFirstDown().position
        }
    }
}
