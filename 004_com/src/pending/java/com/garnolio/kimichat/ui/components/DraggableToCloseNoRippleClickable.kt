package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * No-ripple click modifier for a draggable-to-close surface, and DraggableToCloseClickAction
 * receives onDismissRequest.
 */
private class DraggableToCloseNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-482568708)
        val buttonInteractionSource = if (interactionSource == null) {
            // Remembers a fallback interaction source when none is supplied
            composer.startReplaceGroup(-948699233)
            val remembered = composer.rememberedValue()
            // The source is created and stored only on first composition, and later passes cast
            // the stored value back.
            val source = if (remembered == Composer.Empty) {
                MutableInteractionSource().also { composer.updateRememberedValue(it) }
            } else {
                remembered as MutableInteractionSource
            }
            composer.endReplaceGroup()
            source
        } else {
            // A matching empty group keeps the null and non-null paths in sync for slot tables.
            composer.startReplaceGroup(107943480)
            composer.endReplaceGroup()
            interactionSource
        }
        val buttonModifier = (modifier
            .clickable(
                interactionSource = buttonInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = DraggableToCloseClickAction(
                    singleClick = singleClick,
                    onDismissRequest = onDismissRequest
                )
            )
            .then(
                if (showHoverIcon) {
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    Modifier
                }
            ))
        // Ends the outer replace group, and it must pair with the start call at the top of invoke.
        composer.endReplaceGroup()
        return buttonModifier
    }
}
