package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.composables.core.DialogState

/**
 * Click modifier for the drag-to-close dialog with no ripple, passing dismissOnClickOutside,
 * onDismissRequest and dialogState to DragToCloseDialogClickAction, which decides whether the
 * click closes the dialog.
 */
private class DragToCloseDialogNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-482568708)
        val buttonInteractionSource = if (interactionSource == null) {
            // Remembers a fallback interaction source when none is supplied
            composer.startReplaceGroup(-948699233)
            val remembered = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered in this slot yet, so a source is
            // created once and reused on every later recomposition.
            val source = if (remembered == Composer.Empty) {
                MutableInteractionSource().also { composer.updateRememberedValue(it) }
            } else {
                remembered as MutableInteractionSource
            }
            composer.endReplaceGroup()
            source
        } else {
            // This empty group mirrors the remembered branch so that slot positions stay
            // consistent when interactionSource flips between null and non-null.
            composer.startReplaceGroup(107943480)
            composer.endReplaceGroup()
            interactionSource
        }
        val buttonModifier = (modifier
            .clickable(
                interactionSource = buttonInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = DragToCloseDialogClickAction(
                    singleClick = singleClick,
                    dismissOnClickOutside = dismissOnClickOutside,
                    onDismissRequest = onDismissRequest,
                    dialogState = dialogState
                )
            )
            .then(
                if (showHoverIcon) {
                    // The pointer hover icon only matters on platforms that have a cursor, and it
                    // is applied only when showHoverIcon is set.
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    Modifier
                }
            ))
        // Closes the group opened at the start of invoke, so every path through this method leaves
        // the composer balanced.
        composer.endReplaceGroup()
        return buttonModifier
    }
}
