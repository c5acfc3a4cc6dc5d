/*
 * Builds a ripple-free clickable modifier whose tap is handled by an ActivityDialogClickAction
 * made from singleClick and onClose. The class is a function of a Modifier, a Composer and an Int,
 * and it drives the Composer directly. An outer replace group wraps the whole body, and a nested
 * group wraps each branch of the interaction source choice, so the remembered source is tied to
 * the branch where none is supplied.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

private class ActivityDialogNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onClose: () -> Unit
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // This group must be closed by the final endReplaceGroup just before the return;
        // unbalanced groups would corrupt the composer's slot table.
        composer.startReplaceGroup(-482568708)
        val buttonInteractionSource = if (interactionSource == null) {
            // Remembers a fallback interaction source when none is supplied
            composer.startReplaceGroup(-948699233)
            // On first composition at this slot, rememberedValue gives Composer.Empty, so a new
            // source is stored. Later passes cast the stored one back, which keeps one instance
            // across recompositions.
            val remembered = composer.rememberedValue()
            val source = if (remembered == Composer.Empty) {
                MutableInteractionSource().also { composer.updateRememberedValue(it) }
            } else {
                remembered as MutableInteractionSource
            }
            composer.endReplaceGroup()
            source
        } else {
            // The two branches use different group keys, so a switch between a supplied and a
            // missing source is treated as replaced content instead of reusing the other branch's
            // slot.
            composer.startReplaceGroup(107943480)
            composer.endReplaceGroup()
            interactionSource
        }
        val buttonModifier = (modifier
            .clickable(
                interactionSource = buttonInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = ActivityDialogClickAction(
                    singleClick = singleClick,
                    onClose = onClose
                )
            )
            .then(
                if (showHoverIcon) {
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    Modifier
                }
            ))
        composer.endReplaceGroup()
        return buttonModifier
    }
}
