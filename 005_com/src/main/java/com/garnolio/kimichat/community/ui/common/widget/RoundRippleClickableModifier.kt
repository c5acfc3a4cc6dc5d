/*
 * Builds a clickable modifier for one dislike option. A tap toggles items[index] and then sets
 * buttonEnable to whether any item is selected, so a button can follow the selection. The
 * indication is an unbounded ripple when isCircle is true, and otherwise KimiIndication with the
 * given corner, offset and colors. A tap that comes less than 500 ms after the previous tap is
 * dropped.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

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
    private val items: List<DislikeItem>,
    private val index: Int,
    private val buttonEnable: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The cache is keyed on the colors, corner and offset but not on isCircle, so a change to
        // isCircle alone keeps the cached indication.
        val indicationFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }

        // One holder kept across compositions, starting at 0L, so the last tap time survives
        // recomposition.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indicationFactory,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role
        ) {
            // Example: after a tap at 1000 ms, a tap at 1300 ms is ignored (300 < 500) and a tap
            // at 1500 ms passes. Because the holder starts at 0, the first tap passes.
            if (currentTimeMillis() - lastClickTime.element >= 500L) {
                items[index].onClick() // 执行选择/取消选择
                // The whole list is scanned after the toggle, so the button reflects every item
                // and not just this one.
                val hasSelected = items.any { it.selected.value }
                buttonEnable.value = hasSelected
            }

            // The timestamp is stamped on every tap, including ignored ones, so a run of rapid
            // taps keeps pushing the 500 ms window forward.
            lastClickTime.element = currentTimeMillis()
        }
    }
}
