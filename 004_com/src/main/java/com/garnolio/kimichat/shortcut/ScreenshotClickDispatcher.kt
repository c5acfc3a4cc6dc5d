/*
 * Builds a new click action on each invoke and runs it either directly or through
 * singleClickAction, chosen by the singleClick flag.
 */
package com.garnolio.kimichat.shortcut

import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState
import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState

internal class ScreenshotClickDispatcher(
    private val singleClick: Boolean,
    private val arrowMarkerState: ArrowMarkerState?,
    private val state: ScreenshotState,
    private val shortCutWindowState: ShortCutWindowState,
    private val onCancel: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val action = ScreenshotClickAction(
            arrowMarkerState = arrowMarkerState,
            state = state,
            shortCutWindowState = shortCutWindowState,
            onCancel = onCancel,
        )
        // With singleClick false, the action runs at once. With it true, singleClickAction decides
        // when and whether it runs.
        if (singleClick) singleClickAction { action() } else action()
    }
}
