package com.garnolio.kimichat.community.ui.widget

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChangedIgnoreConsumed

import com.garnolio.kimichat.common.log.Log

/**
 * 用于感知点击屏幕时的 Touch 状态
 */
fun Modifier.handleFocus(focusHandler: FocusHandler): Modifier =
    this.then(
        Modifier.pointerInput(Unit) {
            // One pass per gesture: the loop ends on the first lift or move of any pointer, then
            // finish() runs and the next gesture is awaited.
            awaitEachGesture {
                // Initial pass and requireUnconsumed = false let the down be seen even when child
                // elements consume it.
                val event = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                focusHandler.pointerPosition = event.position
                Log.d("community.view") { "pointerPosition=${focusHandler.pointerPosition}" }
                focusHandler.start()
                focusHandler.clearFocus()
                while (true) {
                    // Final pass observes changes after children have handled them, without
                    // consuming anything.
                    val final = awaitPointerEvent(pass = PointerEventPass.Final)
                    if (final.changes.any { it.changedToUpIgnoreConsumed() || it.positionChangedIgnoreConsumed() }) {
                        break
                    }
                }
                focusHandler.finish()
            }
        }
    )
