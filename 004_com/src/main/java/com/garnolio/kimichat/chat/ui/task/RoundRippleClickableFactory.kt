/*
 * Builds a clickable Modifier for one image-size option. It first chooses how presses are drawn.
 * It then routes taps through singleClickAction, so onImageGenOpt is called with this option's
 * KimiSize unless the option is already selected. The interaction source, enabled flag, click
 * label and role are passed unchanged to clickable.
 */
package com.garnolio.kimichat.chat.ui.task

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

import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.ui.KimiIndication
import com.garnolio.kimichat.ui.singleClickAction


class RoundRippleClickableFactory(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onImageGenOpt: (KimiSize) -> Unit,
    private val selected: Boolean,
    private val item: KimiSize
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is kept across recompositions and rebuilt only when the press color,
        // normal color, corner radius or offset changes.
        val indication = remember(
            pressColor,
            normalColor,
            cornerRadius,
            offset
        ) {
            // Circular options get an unbounded ripple that is not clipped to the element's
            // bounds. Every other option gets KimiIndication with the given corners, offset and
            // colors.
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius,
                    offset,
                    pressColor,
                    normalColor
                )
            }
        }
        // Clicks are debounced by singleClickAction, so a quick double tap reports the size once.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                // Tapping the size that is already selected changes nothing, so it is not
                // reported again.
                singleClickAction {
                    if (!selected) onImageGenOpt(item)
                }
            }
        )
    }
}
