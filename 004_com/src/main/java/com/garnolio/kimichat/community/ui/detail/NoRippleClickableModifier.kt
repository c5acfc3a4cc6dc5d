/*
 * Builds a modifier that makes an element clickable with no press indication and optionally shows
 * a hand pointer on hover. Clicks go to a NoRippleClickAction built from the singleClick flag and
 * the detail UI state.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

// Clickable modifier without ripple indication, optionally showing a hand hover icon.
class NoRippleClickableModifier(
    val interactionSource: MutableInteractionSource?,
    val enabled: Boolean,
    val showHoverIcon: Boolean,
    val singleClick : Boolean,
    val uiState: MomentDetailUIState
) {

    /**
     * Must be called during composition, because it may remember an interaction source.
     */
    @Composable
    operator fun invoke(defaultModifier: Modifier): Modifier {
        // A remembered fallback keeps one source across recompositions at this call site, instead
        // of creating a new one each time.
        val remembered = interactionSource ?: remember { MutableInteractionSource() }
        // The hover icon is chained after clickable. When showHoverIcon is false, the plain
        // Modifier adds nothing.
        return defaultModifier
            .clickable(
                interactionSource = remembered,
                indication = null,
                enabled = enabled,
                onClick = NoRippleClickAction(singleClick,uiState)
            )
            .then(
                if (showHoverIcon) Modifier.pointerHoverIcon(icon = PointerIcon.Hand) else Modifier
            )
    }
}
