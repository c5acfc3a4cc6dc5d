/*
 * Builds a ripple-free click modifier whose click runs wrappedOnClose, either directly or through
 * singleClickAction depending on singleClick. The caller's modifier comes first, then the
 * clickable, then an optional hand hover icon.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

internal class ReportNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val wrappedOnClose: () -> Unit,
) {
    /**
     * Makes [Modifier] clickable without showing a ripple effect and,
     * when [showHoverIcon] is set, shows a `Hand` hover icon.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Without a supplied source, one is remembered so the same instance survives
        // recompositions.
        val interactionSource = if (interactionSource == null) remember { MutableInteractionSource() } else interactionSource
        // Passing indication = null is what removes the ripple; with enabled false the clickable
        // ignores clicks, so wrappedOnClose is not called.
        val clickableModifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    singleClickAction {
                        wrappedOnClose()
                    }
                } else {
                    wrappedOnClose()
                }
            }
        )
        // A bare Modifier is the empty modifier, so chaining it adds nothing when the icon is off.
        val pointerHoverIconModifier = if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
        return modifier.then(clickableModifier).then(pointerHoverIconModifier)
    }
}
