/*
 * Builds a clickable Modifier for one feedback option in a shared list. Circular items get an
 * unbounded ripple, and other items get a KimiIndication with the given corners, offset and
 * colors. On click, the item at index runs its onClick. feedbackEnable is then set to whether any
 * item in items is now selected. A 500 ms gate drops clicks that come too soon after the previous
 * one.
 */
package com.garnolio.kimichat.chat.ui.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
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
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.feedback.FeedBackItemType
import com.garnolio.kimichat.ui.KimiIndication

class RoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val index : Int,
    private val items : KimiMutableState<List<FeedBackItemType>> ,
    private val feedbackEnable : KimiMutableState<Boolean>
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The key covers only the colors, corner radius and offset, so the chosen indication is
        // kept across recompositions until one of those changes.
        val indication: Indication? = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor,
                )
            }
        }
        //DoubleTap protect timestamp
        var lastClickTime by remember { mutableStateOf(0L) }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role
        ) {
            val currentTime = currentTimeMillis()
            // For example, with a last click at 1000 ms, a click at 1200 ms is dropped (200 <
            // 500), and one at 1600 ms passes.
            if (currentTime - lastClickTime >= 500L) {
                // The item's own onClick runs first, so the selection check below sees the state
                // after the toggle.
                items.value[index].onClick()
                // feedbackEnable is true when at least one item is selected, and false when none
                // are or the list is empty.
                val feedBackItemType = items.value.find { it.selected.value }
                if (feedBackItemType != null) {
                    feedbackEnable.value = true
                }else{
                    feedbackEnable.value = false
                }
            }
            // This is updated even for dropped clicks, so taps repeated faster than every 500 ms
            // keep being ignored.
            lastClickTime = currentTimeMillis()
        }
    }
}
