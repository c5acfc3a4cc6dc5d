package com.garnolio.kimichat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role

class RoundRippleClickableModifier(
    private val pressColor: Long,
    private val normalColor: Long,
    private val cornerRadius: CornerRadius,
    private val offset: Long,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onClick: () -> Unit) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when a color, radius or offset changes; isCircle is not a
        // key, so a change to it alone keeps the old indication.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                // Circular items use an unbounded ripple that is not clipped to the bounds.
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
        // The remember result is a plain Long, so its value is passed to
        // roundRippleClickableOnClick and reassigning it here would not persist.
        var lastClickTime = remember { 0L }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = roundRippleClickableOnClick(lastClickTime, onClick),
        )
    }
}
