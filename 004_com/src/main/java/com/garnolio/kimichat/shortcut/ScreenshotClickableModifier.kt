/*
 * Turns its settings into a Compose clickable modifier with no press indication, whose clicks go
 * to a ScreenshotClickDispatcher, and can add a hand cursor on hover. Callers call toClickable
 * during composition and can chain more modifiers onto the result.
 */
package com.garnolio.kimichat.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimichat.ui.launcher.ShortCutWindowState
import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState

internal class ScreenshotClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val arrowMarkerState: ArrowMarkerState?,
    private val state: ScreenshotState,
    private val shortCutWindowState: ShortCutWindowState,
    private val onCancel: () -> Unit,
) {
    /**
     * This is composable because remember is used when no interaction source is given, which keeps
     * that source across recompositions. A new dispatcher is built on every call, and with
     * showHoverIcon false the empty Modifier adds nothing.
     */
    @Composable
    fun toClickable(modifier: Modifier): Modifier =
        modifier
            .clickable(
                interactionSource = interactionSource ?: remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = ScreenshotClickDispatcher(
                    singleClick = singleClick,
                    arrowMarkerState = arrowMarkerState,
                    state = state,
                    shortCutWindowState = shortCutWindowState,
                    onCancel = onCancel,
                ),
            )
            .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
}
