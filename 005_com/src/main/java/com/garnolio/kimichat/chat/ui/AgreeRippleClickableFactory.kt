/*
 * Builds a click modifier for an agree control that throttles taps and draws either an unbounded
 * ripple or a KimiIndication with the given corner radius, offset and colors. Calling the factory
 * during composition remembers the indication and the last click time. A tap that gets through
 * launches thirdBizAuthAgreement on mainScope with agreeBlock and model, then sends a tracker
 * event.
 */
package com.garnolio.kimichat.chat.ui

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

import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.ui.KimiIndication

import kotlinx.coroutines.launch

class AgreeRippleClickableFactory(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val agreeBlock: () -> Unit,
    private val model: ChatModel,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // 颜色、圆角或偏移变化时重新创建点击效果
        val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            // isCircle is not a remember key, so changing only isCircle keeps the indication built
            // earlier.
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }

        // Seeded with 0 on first composition, so the first click is never throttled.
        var lastClickTime by remember { mutableStateOf(0L) }

        // lastClickTime is reset on every tap, even a dropped one, so taps at 1000, 1300 and 1700
        // ms fire only the first: 300 and 400 ms gaps are both under 500.
        val result = modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                val currentTime = currentTimeMillis()
                // 点击间隔限制
                if (currentTime - lastClickTime >= 500L) {
                    mainScope.launch { thirdBizAuthAgreement(agreeBlock, model) }
                    // The tracker event is sent without waiting for the launched coroutine.
                    ElemeTracker.elemeAuthAgreeClick()
                }
                lastClickTime = currentTimeMillis()
            },
        )
        return result
    }
}
