/*
 * Builds a clickable modifier with its own press feedback. Circles get an unbounded ripple; other
 * shapes get a KimiIndication drawn with the given corner radius, offset and colors. Clicks pass
 * through a 300 ms debounce before onClick runs.
 */
package com.garnolio.kimichat.ui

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
    private val onClick: () -> Unit) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is keyed on both colors, the radius and the offset, so it is rebuilt only
        // when one of those changes.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(
                    bounded = false,
                )
            } else {
                KimiIndication(
                    cornerRadius,
                    offset,
                    pressColor,
                    normalColor,
                )
            }
        }
        // Clicks closer than 300 ms to the last accepted one are dropped; the time is kept across
        // recompositions.
        val lastClickTime = remember { longArrayOf(0L) }
        // The caller must supply interactionSource, so press state is shared with whatever else
        // observes that source.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                val now = System.currentTimeMillis()
                if (now - lastClickTime[0] >= 300L) {
                    // Only accepted clicks update the stored time, and starting from 0 lets the
                    // first click through. For example, if the last click was accepted at 1000, a
                    // click at 1250 is dropped and one at 1300 runs.
                    lastClickTime[0] = now
                    onClick()
                }
            },
        )
    }
}
