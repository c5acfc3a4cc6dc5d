/*
 * Builds a clickable Modifier for one entry of a shared feedback item list, with a press
 * indication chosen by shape. A click toggles the item at index through its onClick, then
 * recomputes feedbackEnable from all items. Clicks that come too soon after the previous one are
 * dropped. The item list and feedbackEnable are state shared with the caller, so index must stay
 * within items.value.
 */
package com.garnolio.kimichat.chat.ui.feedback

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
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.feedback.FeedBackItemType
import com.garnolio.kimichat.ui.KimiIndication

internal class FeedBackRoundRippleClickable(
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
    private val items: KimiMutableState<MutableList<FeedBackItemType>>,
    private val feedbackEnable: KimiMutableState<Boolean>,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered per colour, corner and offset. A circular item gets an unbounded ripple,
        // while any other item gets KimiIndication with the given colours and geometry.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius,
                    offset,
                    pressColor,
                    normalColor,
                )
            }
        }

        // Holds the time of the last click for this composition. It starts at 0, so the first
        // click always passes the 500 ms check.
        var lastClickTime by remember { mutableLongStateOf(0L) }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
        ) {
            // Clicks within 500 ms of the previous one are ignored
            val currentTime = currentTimeMillis()
            if (currentTime - lastClickTime >= 500) {
                items.value[index].onClick()
                // Becomes true only while at least one item is selected. Deselecting the last
                // selected item sets it back to false.
                feedbackEnable.value = items.value.any { it.selected.value }
            }
            // Updated even for ignored clicks, so steady tapping keeps extending the window. For
            // example, with clicks at 1000, 1300, 1700 and 1850 ms, only the clicks at 1000 and
            // 1850 are handled.
            lastClickTime = currentTimeMillis()
        }
    }
}
