/*
 * Builds a ripple-free clickable modifier for a progress dialog that hands each tap to a
 * ProgressDialogClickAction built from singleClick, showDialog and onDismiss, and can show a hand
 * pointer on hover. invoke is called during composition and returns the caller's modifier with the
 * click and hover parts appended.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import unnamed.ProgressDialogClickAction

class ProgressDialogClickable (
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Without a given source, a remembered one is used
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }

        // showDialog is one shared MutableState passed through to the click action, so the action
        // and whoever owns the state see the same value.
        val modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = ProgressDialogClickAction(singleClick, showDialog, onDismiss)
        ).then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                // A plain Modifier leaves the chain unchanged.
                Modifier
            }
        )

        return modifier
    }
}
