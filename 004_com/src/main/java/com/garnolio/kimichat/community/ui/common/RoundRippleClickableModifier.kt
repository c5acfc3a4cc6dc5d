/*
 * Builds a clickable modifier whose press feedback is either an unbounded ripple for circular
 * targets or a KimiIndication with the configured corner radius, offset and press and normal
 * colors. The click action goes through roundRippleOnClick together with a remembered timestamp
 * holder, which every click on the same composable shares.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * Holds the click settings: wrappedDoSend is the action given to roundRippleOnClick, while
 * interactionSource, enabled, onClickLabel and role pass unchanged to clickable.
 */
class RoundRippleClickableModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource? = null,
    private val enabled: Boolean = true,
    private val onClickLabel: String? = null,
    private val role: Role? = null,
    private val isCircle: Boolean = false,
    private val wrappedDoSend: () -> Unit,
) {

    @Composable
    fun roundRippleClickable(
        modifier: Modifier
    ): Modifier {
        // The indication is created once and rebuilt only when the press color, normal color,
        // corner radius or offset changes.
        val ripple: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor,
                )
            }
        }
        // Time of the last accepted click, handed to the click handler
        val lastTime = remember { Ref.LongRef().apply { element = 0L } }
        // Clicks are added to the caller's modifier, so modifiers earlier in its chain keep their
        // place before the click handling.
        return modifier.clickable(interactionSource = interactionSource, indication = ripple, enabled = enabled, onClickLabel = onClickLabel, role = role, onClick = roundRippleOnClick(lastTime, wrappedDoSend))
    }
}
