/*
 * Makes a Modifier clickable for one SubInterest, drawing either an unbounded ripple or a rounded
 * KimiIndication. Invoke remembers the indication and a timestamp holder, then passes them with
 * the caller's interaction source, label and role to clickable, whose click is built by
 * roundRippleClick from the holder, onItemClick and subItem.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimi.proto.moment.v1.SubInterest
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
    private val onItemClick:(SubInterest) -> Unit,
    private val subItem: SubInterest,

) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Keyed on the two colours, the corner radius and the offset, so the indication is rebuilt
        // only when one of those four values changes.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                // Unbounded, so the ripple can spread past the element's bounds for circular
                // targets.
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor
                )
            }
        }
        // One remembered holder, so the throttle time survives recomposition.
        val lastClickMillis = remember { Ref.LongRef().apply { element = 0L } }
        // The interaction source here has no default, so the caller owns it and can share it with
        // other modifiers.
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = roundRippleClick(lastClickMillis, onItemClick, subItem)
        )
    }
}
