/*
 * Builds a clickable Modifier for one feedback option, drawn with an unbounded ripple when
 * isCircle is set and with a rounded KimiIndication otherwise. A click runs the option at index in
 * the shared items list, then recomputes feedbackEnable as whether any option is selected, so the
 * two MutableStates stay in step.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

class FeedbackRoundRippleModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val index: Int,
    private val items: MutableState<List<FeedBackItemType>>,
    private val feedbackEnable: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Kept across recompositions and rebuilt only when a color, the corner radius or the
        // offset changes; isCircle is not a key.
        val rippleIndication: IndicationNodeFactory =
            remember(pressColor, normalColor, cornerRadius, offset) {
                if (isCircle) {
                    ripple(bounded = false)
                } else {
                    KimiIndication(cornerRadius, offset, pressColor, normalColor)
                }
            }
        // Starts at 0, so the first click always passes the 500 ms check.
        var lastClickTimestamp by remember { mutableStateOf(0L) }
        return modifier.clickable(
            interactionSource,
            indication = rippleIndication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
        ) {
            // Clicks arriving within 500 ms of the previous one are ignored.
            val now = currentTimeMillis()
            if (now - lastClickTimestamp >= 500L) {
                items.value[index].onClick()
                feedbackEnable.value = items.value.any { it.selected.value }
            }
            // Updated on every click, even an ignored one, so after the first tap, taps 400 ms
            // apart are all dropped.
            lastClickTimestamp = currentTimeMillis()
        }
    }
}
