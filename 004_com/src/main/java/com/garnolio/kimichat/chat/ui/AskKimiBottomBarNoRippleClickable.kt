/*
 * Makes an element clickable without any ripple or other indication, and can optionally show a
 * hand pointer on hover. composed is used so remember can supply an interaction source when the
 * caller passes none. The click goes through AskKimiBottomBarNoRippleClick, which runs the
 * caller's onClick.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

public fun Modifier.noRippleClickable(
    interactionSource: MutableInteractionSource? = null,
    enabled: Boolean = true,
    showHoverIcon: Boolean = false,
    singleClick: Boolean = true,
    onClick: () -> Unit
) = composed {
    // remember keeps the same fallback source across recompositions instead of creating a new one
    // each time.
    val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // indication = null removes all visual press feedback, while enabled still controls whether
    // clicks are delivered.
    clickable(
        interactionSource = actualInteractionSource,
        indication = null,
        enabled = enabled,
        onClick = AskKimiBottomBarNoRippleClick(singleClick, onClick)
    ).then(
        if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
    )
}

// Click handler handed to clickable; forwards the click to the caller's action.
private class AskKimiBottomBarNoRippleClick(
    private val singleClick: Boolean,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
