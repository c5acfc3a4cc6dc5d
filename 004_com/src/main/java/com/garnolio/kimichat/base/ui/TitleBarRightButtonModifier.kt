/*
 * Builds a click modifier for a title-bar right button that shows either an unbounded ripple or a
 * rounded custom indication and drops quick repeat clicks. The instance carries the settings.
 * Calling it in composition attaches them to the passed modifier with a per-call-site click timer.
 */
package com.garnolio.kimichat.base.ui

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
import com.garnolio.kimichat.ui.KimiIndication
import kotlinx.datetime.Clock

class TitleBarRightButtonModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onRightBtnClick: ()->Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Only changes to the colors, radius or offset rebuild the indication. isCircle is not a
        // key.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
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
        // A remembered holder keeps the last click time across recompositions without being
        // observable state.
        val lastClickTime = remember { LongArray(1) }
        // Milliseconds, compared with wall-clock time from Clock.System.
        val clickInterval = 300
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role
        ){
            // 防重
            val now = Clock.System.now().toEpochMilliseconds()
            // Index 0 holds the last accepted time, and zero means none yet. Example: after a
            // click is accepted at 5000, a click at 5300 is ignored (300 ≤ 300) and one at 5301
            // runs the callback.
            if (lastClickTime[0] != 0L && now - lastClickTime[0] <= clickInterval) {
                return@clickable
            }
            // Only accepted clicks update the stamp, so ignored taps do not push the window
            // forward.
            lastClickTime[0] = now
            onRightBtnClick()
        }
    }
}
