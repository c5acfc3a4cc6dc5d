/*
 * Builds a click modifier for a title-bar close button that shows either an unbounded ripple or a
 * rounded custom indication and ignores quick repeat clicks. The instance holds the settings.
 * Invoking it during composition applies them to the given modifier and returns the extended
 * chain, with its own remembered click timer.
 */
package com.garnolio.kimichat.base.ui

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
import com.garnolio.kimichat.ui.KimiIndication
import kotlinx.datetime.Clock

class TitleBarCloseButtonModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onCloseClick: ()->Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when the colors, corner radius or offset change. isCircle
        // is not a key, so a change to it alone keeps the indication already built.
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
        // The last accepted click time is held in remembered state, so it lasts across
        // recompositions.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        // Repeat window in milliseconds. A click that comes 300 ms or less after the last accepted
        // one is ignored.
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
            // Zero means no click has been accepted yet, so the first click always passes.
            // Example: after a click is accepted at 1000, a click at 1300 is dropped (300 ≤ 300)
            // and a click at 1301 runs.
            if (lastClickTime != 0L && now - lastClickTime <= clickInterval) {
                return@clickable
            }
            // Only accepted clicks move the stamp, so ignored taps do not extend the wait.
            lastClickTime = now
            onCloseClick()
        }
    }
}
