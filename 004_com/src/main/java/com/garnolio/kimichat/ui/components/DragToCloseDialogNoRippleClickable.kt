/*
 * Builds a ripple-free clickable modifier for the area around a dialog, so that a tap there can
 * dismiss it. invoke uses the supplied interaction source or a remembered one, attaches a
 * clickable with no indication, and adds a hand hover icon only when showHoverIcon is set. Each
 * tap runs dismiss, either directly or through singleClickAction when singleClick is set. dismiss
 * does nothing unless dismissOnClickOutside is true.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.composables.core.DialogState

/**
 * dialogState is only written here, never read: each dismissing tap sets visible to false, even if
 * it is already false.
 */
private class DragToCloseDialogNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembers a fallback interaction source when none is supplied
        val buttonInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        val buttonModifier = (modifier
            .clickable(
                interactionSource = buttonInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    // An outside tap hides the dialog state and then notifies the caller, when
                    // dismissOnClickOutside is set.
                    val dismiss = {
                        if (dismissOnClickOutside) {
                            // visible is cleared before the callback runs, so onDismissRequest
                            // already sees the dialog state as hidden.
                            dialogState.visible = false
                            onDismissRequest()
                        }
                    }
                    if (singleClick) singleClickAction(action = dismiss) else dismiss()
                }
            )
            .then(
                if (showHoverIcon) {
                    // The hover icon does not depend on enabled or dismissOnClickOutside, so it
                    // shows even where a tap would not dismiss.
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    Modifier
                }
            ))
        return buttonModifier
    }
}
