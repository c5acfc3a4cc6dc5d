/*
 * Decides what a click on the screenshot does: add an arrow marker at the last tracked mouse
 * position, or run the shared state change with true and the cancel callback.
 */
package com.garnolio.kimichat.shortcut

import com.garnolio.kimichat.ui.launcher.ShortCutWindowState
import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState

internal class ScreenshotClickAction(
    private val arrowMarkerState: ArrowMarkerState?,
    private val state: ScreenshotState,
    private val shortCutWindowState: ShortCutWindowState,
    private val onCancel: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when {
            arrowMarkerState != null &&
                arrowMarkerState.isArrowCursorEnabled &&
                !state.hasSelection
            -> arrowMarkerState.addMarker(state.mousePosition)

            // If markers already exist and no marker was added above, the click does nothing.
            arrowMarkerState == null || !arrowMarkerState.hasMarkers() -> {
                combineTwoStateChange(true, state, shortCutWindowState, onCancel)
            }
        }
    }
}
