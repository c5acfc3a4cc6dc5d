/*
 * Builds a clickable modifier for a welcome case item. It uses an unbounded ripple for circles, or
 * a KimiIndication with the given corner radius, offset and colors otherwise. The click runs a
 * RoundRippleClickAction, which debounces clicks and sends the case event. The indication,
 * last-click time and interaction source are remembered across recompositions. A new action object
 * is made on each call but writes the same remembered timestamp.
 */
package com.garnolio.kimichat.chat.welcome

import com.garnolio.kimichat.base.Event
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

import kotlin.jvm.internal.Ref

class RoundRippleClickableModifier(
    val enabled: Boolean,
    val onClickLabel: String?,
    val role: Role?,
    val isCircle: Boolean,
    val cornerRadius: CornerRadius,
    val offset: Offset,
    val pressColor: Color,
    val normalColor: Color,
    val onEvent: (Event) -> Unit,
    val model: WelcomeModelV2,
    val index: Int
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // remember has no keys, so later changes to isCircle, cornerRadius, offset or the colors
        // keep the first indication.
        val indication = remember {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor
                )
            }
        }
        // Starts at 0, so the first click passes the 500 ms check. It is a mutable box because the
        // action writes the time back into it.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // Passed to clickable together with the indication, so press interactions drive the
        // indication's drawing.
        val interactionSource = remember { MutableInteractionSource() }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = RoundRippleClickAction(
                lastClickTime = lastClickTime,
                onEvent = onEvent,
                model = model,
                index = index
            )
        )
    }
}
