/*
 * Turns a feedback option into a clickable Modifier. A circular item gets an unbounded ripple, and
 * any other item gets a KimiIndication shaped by the corner radius, offset and colors. Each
 * accepted click looks up the option at index in the shared items list and writes it into
 * feedbackEnable, together with whether it is non-empty. Clicks that arrive within a second of the
 * last accepted one are dropped.
 */
package com.garnolio.kimichat.chat.ui.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.KimiIndication

class FeedbackItemClickableModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String,
    private val role: Role,
    private val isCircle: Boolean,
    private val index: Int,
    private val items: KimiMutableState<List<String>>,
    private val feedbackEnable: KimiMutableState<Pair<Boolean, String?>>
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Kept across recompositions and rebuilt only when a color, the corner radius or the
        // offset changes.
        val indicationNodeFactory =
            remember(pressColor, normalColor, cornerRadius, offset) {
                if (isCircle) {
                    ripple(
                        bounded = false
                    )
                } else {
                    KimiIndication(
                        cornerRadius = cornerRadius,
                        offset = offset,
                        pressColor = pressColor,
                        normalColor = normalColor,
                    )
                }
            }
        // Remembered per item, so each option throttles its own clicks independently.
        var lastClickTime by remember { mutableStateOf(0L) }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indicationNodeFactory,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                // Ignore repeated clicks within one second
                val time = (System.nanoTime() / 1000000)
                if (time - lastClickTime > 1000) {
                    // The gap must exceed 1000 ms: after an accepted click at 5000 ms, a click at
                    // 5800 or 6000 is ignored and one at 6001 is taken.
                    lastClickTime = time
                    items.value?.let {
                        val item = it.getOrNull(index)
                        // An index past the end of the list yields (false, null), and an empty
                        // string yields (false, ""), so only a non-empty option enables feedback.
                        feedbackEnable.value = Pair(item?.isNotEmpty() ?: false, item)
                    }
                }
            }
        )
    }
}
