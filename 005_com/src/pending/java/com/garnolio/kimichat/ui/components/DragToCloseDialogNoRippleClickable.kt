/*
 * Builds a ripple-free clickable modifier that, when dismissOnClickOutside is true, runs the
 * dismiss callback and then hides the dialog state. singleClick only decides whether that work is
 * wrapped in singleClickAction, and both branches perform the same steps in the same order.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.composables.core.DialogState
import com.garnolio.kimichat.ui.singleClickAction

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
    operator fun invoke(m: Modifier): Modifier {
        // A remembered fallback source is used when the caller passes none, so it survives
        // recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        return m.clickable(
            interactionSource = source,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    singleClickAction {
                        // With dismissOnClickOutside false, a click runs no action in either
                        // branch.
                        if (dismissOnClickOutside) {
                            onDismissRequest()
                            // The callback runs before visible is set to false, the same order the
                            // dialog drag handler uses.
                            dialogState.visible = false
                        }
                    }
                } else {
                    if (dismissOnClickOutside) {
                        onDismissRequest()
                        dialogState.visible = false
                    }
                }
            }
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
