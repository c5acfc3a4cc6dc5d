/*
 * Builds a clickable Modifier for a moment card that toggles an expanded flag, drawing either a
 * plain ripple or a custom KimiIndication. The composable invoke remembers the indication and a
 * click-time LongRef, then passes both to clickable together with a
 * KimiMomentCardExpandClickThrottle that flips expandedDelegate. The interaction source, enabled
 * flag, click label and role come from the constructor and pass through unchanged. The modifier
 * given to invoke is extended, not replaced.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

class KimiMomentCardRippleModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val expandedDelegate: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Indication is rebuilt only when one of the colours or the shape changes.
        val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            // ripple(false) is an unbounded ripple that ignores the colours, corner radius and
            // offset. Only KimiIndication uses those values.
            if (isCircle) ripple(false) else KimiIndication(
                cornerRadius,
                offset,
                pressColor,
                normalColor
            )
        }

        // Time of the last accepted click, starting at 0 on first composition. The LongRef is
        // remembered, so the click-time window holds across recompositions.
        val rippleTapLongValue: Ref.LongRef = remember { Ref.LongRef() }

        // The arguments are positional: interaction source, indication, enabled, label, role, and
        // then the onClick throttle.
        val clickModifier = modifier.clickable(
            interactionSource,
            indication,
            enabled,
            onClickLabel,
            role,
            KimiMomentCardExpandClickThrottle(rippleTapLongValue, expandedDelegate)
        )
        return clickModifier
    }
}
