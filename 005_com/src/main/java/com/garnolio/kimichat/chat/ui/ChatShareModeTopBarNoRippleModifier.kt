/*
 * Adds a click without ripple to a Modifier for the share-mode top bar. The click sends a
 * TopTabClick event through ChatShareTabClickSingleAction, and a hand pointer can be shown on
 * hover.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

@Composable
internal fun Modifier.ChatShareModeTopBarNoRippleModifier(
    interactionSource: MutableInteractionSource?,
    enabled: Boolean,
    showHoverIcon: Boolean,
    singleClick : Boolean,
    onChatEvent: (Event) -> Unit
): Modifier {
    // A caller-supplied source is used as given; otherwise one is remembered, so it survives
    // recomposition.
    val businessInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // Setting indication to null removes the press ripple. The hover icon modifier is chained
    // after clickable only when showHoverIcon is true; otherwise an empty Modifier leaves the
    // chain unchanged.
    return this
        .clickable(
            interactionSource = businessInteractionSource,
            indication =  null,
            enabled = enabled,
            onClick = ChatShareTabClickSingleAction(singleClick, onChatEvent)
        )
        .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
}
