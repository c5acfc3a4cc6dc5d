/*
 * Builds a clickable modifier that shows no ripple and can show a hand hover icon, working on the
 * Composer directly. invoke opens a replace group, uses the supplied interaction source or one
 * kept in the composer's slots, applies clickable, adds the hover icon, then closes the group.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, int: Int): Modifier {
        // Each startReplaceGroup here has a matching endReplaceGroup on every branch, which keeps
        // the group structure balanced.
        composer.startReplaceGroup(-482568708)
        // Falls back to a remembered source when none was supplied
        val interactionSource = if (interactionSource == null) {
            composer.startReplaceGroup(-948699233)
            val remembered = composer.rememberedValue()
            // Composer.Empty means the slot holds no value yet, so a new source is created and
            // stored; later recompositions get the same instance back.
            val source = if (remembered === Composer.Empty) {
                MutableInteractionSource().also { composer.updateRememberedValue(it) }
            } else {
                remembered as MutableInteractionSource
            }
            composer.endReplaceGroup()
            source
        } else {
            // This branch opens and closes an empty group, so both branches emit one group.
            composer.startReplaceGroup(107943480)
            composer.endReplaceGroup()
            interactionSource
        }
        // With indication set to null, clicks show no ripple.
        val modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClickLabel = null,
            role = null,
            onClick = {
                if (singleClick) {
                    singleClickAction {

                    }
                } else {

                }
            }
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
        composer.endReplaceGroup()
        return modifier
    }
}
