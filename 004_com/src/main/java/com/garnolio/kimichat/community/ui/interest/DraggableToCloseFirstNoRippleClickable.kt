/*
 * Turns a Modifier into a tap target that draws no press feedback and hands each click to the
 * action noRippleClickAction builds from singleClick and onDismissRequest. It is applied from
 * composable code through the invoke operator, and a hand pointer is added on hover only when
 * showHoverIcon is set.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class DraggableToCloseFirstNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // A source passed in by the caller is used as is; otherwise remember keeps one instance
        // across recompositions.
        val stableInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        return clickable(
            interactionSource = stableInteractionSource,
            indication = null,
            enabled = enabled,
            onClick = noRippleClickAction(singleClick, onDismissRequest)
        ).then(
            if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
        )
    }
}
