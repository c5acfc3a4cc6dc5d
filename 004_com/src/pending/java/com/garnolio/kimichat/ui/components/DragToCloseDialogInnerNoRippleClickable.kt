package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * Clickable wrapper for content inside the drag-to-close dialog with no ripple, and it takes no
 * dismiss callback.
 */
private class DragToCloseDialogInnerNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-482568708)
        val buttonInteractionSource = if (interactionSource == null) {
            // Remembers a fallback interaction source when none is supplied
            composer.startReplaceGroup(-948699233)
            val remembered = composer.rememberedValue()
            // The fallback source is remembered in the composer slot, so the same instance is
            // returned across recompositions instead of a fresh one each time.
            val source = if (remembered == Composer.Empty) {
                MutableInteractionSource().also { composer.updateRememberedValue(it) }
            } else {
                remembered as MutableInteractionSource
            }
            composer.endReplaceGroup()
            source
        } else {
            // An empty group keeps the group structure identical to the other branch, which avoids
            // slot mismatches when the argument changes.
            composer.startReplaceGroup(107943480)
            composer.endReplaceGroup()
            interactionSource
        }
        val buttonModifier = (modifier
            .clickable(
                interactionSource = buttonInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = DragToCloseDialogInnerClickAction(
                    singleClick = singleClick
                )
            )
            .then(
                if (showHoverIcon) {
                    // When showHoverIcon is false, appending Modifier adds no elements to the
                    // chain.
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    Modifier
                }
            ))
        composer.endReplaceGroup()
        return buttonModifier
    }
}
