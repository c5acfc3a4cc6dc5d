/*
 * Adds a debounced click to a Modifier and draws either an unbounded ripple or KimiIndication as
 * press feedback through the caller's interaction source. The indication is remembered across
 * recompositions. The last click time is kept in remembered state, so each tap is compared with
 * the one before it.
 */
package com.garnolio.kimichat.ui.launcher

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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.graphics.Color

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

/**
 * Click modifier with a 500 ms debounce; a circle uses an unbounded ripple, otherwise
 * KimiIndication draws the rounded-corner press colors.
 */
@Composable
internal fun Modifier.roundRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    isCircle: Boolean,
    onClick: () -> Unit
): Modifier {
    // The indication is rebuilt only when one of these four keys changes.
    val indication = remember(pressColor, normalColor, cornerRadius, offset) {
        if (isCircle) {
            ripple(bounded = false)
        } else {
            // For shapes that are not circles, all four keyed values go to KimiIndication, so
            // changing any of them builds a new indication.
            KimiIndication(cornerRadius, offset, pressColor, normalColor)
        }
    }
    // 记录上次点击的时间
    var lastClickTime by remember { mutableLongStateOf(0L) }

    // The caller's interactionSource is passed to clickable with the indication, so press events
    // from this clickable drive the chosen feedback.
    return this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = {
            // 如果当前时间与上次点击时间的差小于设定的限制时间，则阻止点击事件
            if (currentTimeMillis() - lastClickTime < 500) {
            } else {
                // lastClickTime is updated whether or not the click ran, so a blocked tap restarts
                // the window. With taps at t, t+300 and t+600 ms, only t fires, because each gap
                // is under 500 ms.
                onClick() // 执行点击事件
            }

            // 更新上次点击的时间
            lastClickTime = currentTimeMillis()
        }
    )
}
