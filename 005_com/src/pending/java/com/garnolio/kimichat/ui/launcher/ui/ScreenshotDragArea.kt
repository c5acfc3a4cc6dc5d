/*
 * Places a full-width box of the given height that turns drag gestures into calls on the
 * screenshot state taken from the composition local. It sets manual dragging on when a drag starts
 * and off when it ends, and forwards each drag delta.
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
fun ScreenshotDragArea(
    rootHeight: Dp
) {
    // The state may be null. Then each safe call below does nothing, but drag changes are still
    // consumed.
    val dragScreenshotState = LocalScreenshotState.current
    // The handler is built again only when a different state instance is provided.
    val pointerInput = remember(dragScreenshotState) {
        PointerInputEventHandler {
            // Both end and cancel clear the flag, so an interrupted gesture does not leave the
            // state marked as dragging.
            detectDragGestures(
                onDragStart = {
                    dragScreenshotState?.setManuallyDragging(true)
                },
                onDragEnd = {
                    dragScreenshotState?.setManuallyDragging(false)
                },
                onDragCancel = {
                    dragScreenshotState?.setManuallyDragging(false)
                },
                onDrag = { change, dragAmount ->
                    change.consume()
                    dragScreenshotState?.updateManualOffset(dragAmount)
                }
            )
        }
    }
    // The box has no content and exists only as the touch target.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(rootHeight)
            .pointerInput(Unit, pointerInput)
    )
}
