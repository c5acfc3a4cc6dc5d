/*
 * Wraps a Modifier in a click handler that draws no press indication, can show a hand pointer on
 * hover, and forwards singleClick and onEvent to NoRippleOnClick.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import kotlin.reflect.KFunction

class NoRippleClickableModifier(
    val interactionSource: MutableInteractionSource?,
    val enabled: Boolean,
    val showHoverIcon: Boolean,
    val singleClick: Boolean,
    val onEvent: KFunction<*>,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Reuses the caller's source if given; otherwise remembers one so it survives
        // recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // Passing null as the indication removes the ripple, and an empty Modifier is chained when
        // no hover icon is wanted.
        return modifier
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                onClick = NoRippleOnClick(singleClick = singleClick, onEvent = onEvent)
            )
            .then(
                if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
            )
    }
}
