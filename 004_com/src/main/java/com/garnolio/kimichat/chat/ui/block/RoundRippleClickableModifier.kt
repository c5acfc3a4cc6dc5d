/*
 * Builds a clickable modifier whose press feedback is either an unbounded ripple or a rounded
 * custom indication, and which drops repeated taps. Invoking the instance inside composition
 * remembers the indication and the last accepted click time, then hands the block list to the
 * click callback.
 */
package com.garnolio.kimichat.chat.ui.block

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
import com.garnolio.kimichat.ui.KimiIndication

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
    private val onClick: (List<*>) -> Unit,
    private val blocks: List<*>,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A circle gets an unbounded ripple; any other shape gets KimiIndication drawn with the
        // given corner radius, offset and colours.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(
                    bounded = false
                )
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor
                )
            }

        }
        // Starts at zero, so the first click always passes; the value survives recomposition.
        var clickStartTime by remember { mutableLongStateOf(0L) }
        // The caller's modifier is applied before the click handling.
        return Modifier.then(modifier).clickable(
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                // Ignore clicks that follow the previous one too closely
                val currentTime = System.currentTimeMillis()
                if (currentTime - clickStartTime >= 500L) {
                    clickStartTime = currentTime
                    onClick(blocks)
                }
            },
            interactionSource = interactionSource,
            indication = indication,
        )
    }
}
