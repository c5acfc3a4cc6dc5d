/*
 * Makes an element clickable with no press indication, optionally with a hand cursor on hover, and
 * reports the click as a close request. Unlike noRippleClickable, it calls onClose(true) right
 * inside the click handler rather than launching a coroutine, and no parameter has a default. With
 * singleClick set, the call is passed to singleClickAction.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

@Composable
fun Modifier.noRippleCloseClickable(
    interactionSource: MutableInteractionSource?,
    enabled: Boolean,
    showHoverIcon: Boolean,
    singleClick: Boolean,
    onClose: (Boolean) -> Unit
): Modifier {
    // A null source falls back to one remembered per composition, so interaction state carries
    // across recompositions.
    val interactionSource =
        interactionSource ?: remember { MutableInteractionSource() }
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            if (singleClick) {
                singleClickAction {
                    onClose(true)
                }
            } else {
                // The flag passed to onClose is true on both paths.
                onClose(true)
            }
        }
    )
        // 切换 pointer icon
        .then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                Modifier
            }
        )
}
