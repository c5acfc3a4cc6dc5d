/*
 * Builds a Modifier that makes content clickable with no visual indication and can show a hand
 * pointer on hover. Clicks go to SingleClickAction, which clears focus on every platform. invoke
 * is composable, so callers must run it inside composition, as MarkdownItemContent does through
 * Modifier.composed.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val focusManager: FocusManager
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // With a null interactionSource, a remembered instance is used so it is not recreated on
        // every recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // indication = null suppresses the ripple. When showHoverIcon is false, the then call
        // appends an empty Modifier.
        return modifier
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                onClick = SingleClickAction(
                    singleClick = singleClick,
                    focusManager = focusManager
                )
            )
            .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
