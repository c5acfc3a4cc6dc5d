/*
 * Covers a full-width area of the given height with an invisible box that turns drag gestures into
 * updates on the screenshot state from the composition local. The state's manual-dragging flag is
 * set when a drag starts, and each move passes its delta to updateManualOffset.
 */
package com.garnolio.kimichat.ui.launcher.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp

import com.garnolio.kimichat.shortcut.LocalScreenshotState

@Composable
fun ScreenshotDragArea(rootHeight: Dp) {
    // This local may be null, so every call below uses ?.; with no state, drags are still detected
    // and consumed but change nothing.
    val manualDragState = LocalScreenshotState.current
    val pointerInputHandler = remember(manualDragState) {
        PointerInputEventHandler { 
            // Drag end and drag cancel both clear the flag, so an interrupted drag does not leave
            // it set.
            detectDragGestures(
                onDragStart = { 
                    manualDragState?.isManuallyDragging = true
                },
                onDragEnd = { 
                    manualDragState?.isManuallyDragging = false
                },
                onDragCancel = { 
                    manualDragState?.isManuallyDragging = false
                },
                onDrag = { change, dragAmount ->
                    change.consume()
                    manualDragState?.updateManualOffset(dragAmount)
                }
            )
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(rootHeight)
            .pointerInput(Unit, pointerInputHandler)
    )
}
