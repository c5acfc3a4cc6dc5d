/*
 * Builds a ripple-free clickable modifier whose click clears the detail model's editingTypeState,
 * optionally wrapped in singleClickAction, with an optional hand hover cursor.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val uiState: MomentDetailUIState
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A null source falls back to one remembered across recompositions, so invoke must run
        // inside composition.
        val interactionSourceP = interactionSource ?: remember { MutableInteractionSource() }

        // The caller's modifier comes first, then clickable, then the hover icon; with
        // showHoverIcon false the plain Modifier adds nothing.
        return modifier.then(
            Modifier.clickable(
                interactionSource = interactionSourceP, indication = null, enabled = enabled
            ) {
                if (singleClick) {
                    singleClickAction {
                        uiState.model.editingTypeState = ""
                    }
                } else {
                    uiState.model.editingTypeState = ""
                }
            }
        ).then(
            if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
        )
    }
}
