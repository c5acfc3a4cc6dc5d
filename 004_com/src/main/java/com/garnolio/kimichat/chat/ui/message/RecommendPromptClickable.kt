/*
 * Makes a Modifier clickable for a recommended homepage prompt and throttles its clicks. The
 * invoke operator picks an indication and keeps a timestamp holder across recompositions. On each
 * click it asks checkClickIntervalAndUpdateTime whether to forward the prompt and its index to
 * onRecommendPromptClick.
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
import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

@Composable
internal operator fun Modifier.invoke(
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
    prompt: MobileHomepageShowcase,
    index: Int
): Modifier {
    // Remembered with the two colors, the corner radius and the offset as keys, so a new
    // indication is built only when one of those four changes.
    val indication =
        remember(
            pressColor,
            normalColor,
            cornerRadius,
            offset
        ) {
            // Circular targets get a ripple that is not clipped to the bounds; other targets get
            // KimiIndication with the given corner radius, offset and colors.
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }
    // The holder starts at zero and is remembered across compositions, so the check sees the time
    // of the last accepted click.
    val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
    return clickable(interactionSource,
        indication = indication, enabled = enabled, onClickLabel = onClickLabel, role = role
    ) {
        // A rejected click still shows the press indication, but it does not reach
        // onRecommendPromptClick.
        if (checkClickIntervalAndUpdateTime(
                lastClickTime
            )) {
            onRecommendPromptClick(prompt, index)
        }
    }
}

/** Lets a click through when at least 500 ms passed since the last accepted one, and records its time. */
private fun checkClickIntervalAndUpdateTime(lastClickTime: Ref.LongRef): Boolean {
    val now = System.currentTimeMillis()
    // Example: with the last accepted click at 1000, a click at 1300 gives 300, which is below
    // 500, so it is dropped and the stored time stays 1000. A click at 1600 then gives 600,
    // passes, and stores 1600.
    if (now - lastClickTime.element < 500L) return false
    lastClickTime.element = now
    return true
}
