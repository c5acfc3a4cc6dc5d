/*
 * Builds a clickable Modifier whose press feedback is either an unbounded Material ripple or a
 * KimiIndication drawn with the given corner radius, offset, and press and normal colours. Calling
 * the instance like a function during composition wraps the modifier it is given. Each click adds
 * one to the shared maxLines state, so any composable reading that state recomposes with the new
 * count.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

class RoundRippleClickableModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val maxLines: MutableIntState
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when one of these four keys changes. isCircle is not a
        // key, so toggling it on its own keeps the earlier choice until a colour, radius or offset
        // changes.
        val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) ripple(bounded = false)
            else KimiIndication(cornerRadius, offset, pressColor, normalColor)
        }
        val lastClickTime = Ref.LongRef()
        lastClickTime.element = remember { 0L }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                maxLines.intValue = maxLines.intValue + 1
            }
        )
    }
}
