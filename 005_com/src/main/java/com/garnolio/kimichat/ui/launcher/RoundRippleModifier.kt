/*
 * Builds a clickable modifier that runs sengMsg on a click, with either an unbounded ripple or a
 * KimiIndication. It drops taps that come too soon after the last one. The indication and the
 * last-click time are remembered inside composed, so each modified element keeps its own state.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

@Composable
fun Modifier.RoundRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    isCircle: Boolean = false,
    sengMsg: () -> Unit = {},
): Modifier {
    // composed gives each element its own remembered indication and timestamp.
    return composed(
        factory = {
            val indication =
                remember(pressColor, normalColor, cornerRadius, offset) {
                    // Circles get the stock unbounded ripple; the colours, radius and offset
                    // affect only the KimiIndication branch.
                    if (isCircle) {
                        ripple(bounded = false)
                    } else {
                        KimiIndication(cornerRadius, offset, pressColor, normalColor)
                    }
                }
            var lastClickTime by remember { mutableStateOf(0L) }
            Modifier.clickable(
                indication = indication,
                interactionSource = interactionSource,
                enabled = enabled,
                onClickLabel = onClickLabel,
                role = role,
            ) {
                // Ignore clicks that follow the previous one within 500 ms
                if (currentTimeMillis() - lastClickTime >= 500) {
                    // The first tap always reaches here because lastClickTime starts at 0.
                    sengMsg()
                }
                // Set even when the click was dropped. Taps at 0, 400 and 800 ms send once: each
                // gap from the previous tap is 400 ms.
                lastClickTime = currentTimeMillis()
            }
        },
    )
}
