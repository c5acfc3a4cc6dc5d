/*
 * Wraps a modifier in a clickable whose press feedback is either an unbounded ripple, when
 * isCircle is set, or a KimiIndication built from the corner radius, offset and colors. The
 * clickable also drops taps that come too soon after the previous one. An instance holds all the
 * settings, and invoking it inside composition on a modifier returns the clickable chain. The
 * indication and the last tap time are remembered across recompositions.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.common.currentTimeMillis

internal class RoundRippleModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor
                ) as IndicationNodeFactory
            }
        }
        // Starts at zero, so the first tap passes whenever the clock already reads 500 or more.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role
        ) {
            // Ignore clicks that follow the previous one within 500 ms
            val currentTimeMillis = currentTimeMillis()
            if (currentTimeMillis - lastClickTime >= 500) onClick()
            // Recorded after every tap, dropped ones too, so after a fired tap at 600, taps at
            // 1000, 1400 and 1800 are all dropped because each is measured from the tap just
            // before it.
            lastClickTime = currentTimeMillis()
        }
    }
}
