/*
 * Builds a clickable modifier whose press feedback is either an unbounded system ripple for
 * circular buttons or a rounded-corner indication, and drops clicks that come too soon after the
 * previous one. invoke must run during composition, because it remembers both the indication and
 * the last click time across recompositions. The caller's interaction source is handed to
 * clickable, so press states are published there.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.IndicationNodeFactory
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
    // 圆形按钮使用系统 Ripple
    private val isCircle: Boolean,
    // 点击回调，经防抖后调用
    private val wrappedDoSend: () -> Unit,
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {

        // 响应手势事件的处理器，当颜色、圆角或偏移改变后 remember 才会重新创建。
        val kimiIndication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            // isCircle is not one of the remember keys, so changing only isCircle keeps the
            // indication built earlier.
            return@remember if (isCircle) {
                // An unbounded ripple can draw past the element's rectangle, which fits a round
                // button.
                ripple(
                    bounded = false
                )
            } else {
                return@remember KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }

        // 上次点击时间
        var lastClickTime by remember { mutableStateOf(0L) }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = kimiIndication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                // 防抖：距上次点击不足 500ms 的点击被忽略
                if (currentTimeMillis() - lastClickTime >= 500L) {
                    // lastClickTime is updated even when a click is ignored, so the window
                    // restarts on every tap. For example, taps at 1000, 1300 and 1900 ms fire only
                    // at 1000 and 1900, and steady taps every 300 ms fire just once.
                    wrappedDoSend()
                }
                lastClickTime = currentTimeMillis()
            }
        )
    }
}
