package com.garnolio.kimichat.community.ui.search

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
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Falls back to a remembered source when none is supplied: a null source is replaced by a remembered one, so the same instance survives
        // recomposition instead of a new one being made each pass.
        val resolvedInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        // Indication is null, so no ripple is drawn; the click runs only when enabled.
        var result =
            modifier
                .clickable(
                    interactionSource = resolvedInteractionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        if (singleClick) {
                            singleClickAction { onClick() }
                        } else {
                            onClick()
                        }
                    },
                )
        // The hand cursor is added only on request, after clickable, so it wraps the click area.
        if (showHoverIcon) {
            result = result.pointerHoverIcon(PointerIcon.Hand)
        }
        return result
    }
}
