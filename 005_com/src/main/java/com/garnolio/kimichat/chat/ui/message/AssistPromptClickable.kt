/*
 * Makes a recommended-prompt item clickable with its own press feedback and a 500 ms tap debounce.
 * The indication is chosen once and remembered, keyed on the press color, normal color, corner
 * radius and offset: an unbounded ripple when isCircle is true, otherwise a KimiIndication drawn
 * from those four values. A one-slot LongArray, also remembered, keeps the time of the last tap
 * across recompositions.
 */
package com.garnolio.kimichat.chat.ui.message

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
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

@Composable
fun Modifier.assistPromptClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,

    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,

    isCircle: Boolean,
    onRecommendPromptClick: (MobileHomepageShowcase, Int) -> Unit,
    prompt: MobileHomepageShowcase, index: Int
) = remember(pressColor, normalColor, cornerRadius, offset) {
    if (isCircle)
        ripple(bounded = false)
    else KimiIndication(cornerRadius, offset, pressColor, normalColor)
}.let { indication ->
    val lastClickTime = remember { LongArray(1) }
    // The remembered indication is paired with the caller's interaction source, so press states
    // reach the ripple or KimiIndication.
    clickable(
        interactionSource,
        indication,
        enabled,
        onClickLabel,
        role,
    ) {
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTimeMillis() - lastClickTime[0] >= 500L) {
            onRecommendPromptClick(prompt, index)
        }
        // The time is stamped on every tap, even an ignored one. So taps at 0, 300 and 700 ms fire
        // only the first, while a tap at 1300 ms fires again.
        lastClickTime[0] = currentTimeMillis()
    }
}
