/*
 * Builds a clickable Modifier that sends a SelectAgentTask event with the message id and block
 * when clicked. The press indication is an unbounded ripple when isCircle is true, and otherwise a
 * KimiIndication with the given corner radius, offset and colors. A remembered timestamp drops
 * clicks that arrive less than 500 ms after the previous one.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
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

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

@Composable
private fun RoundRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    isCircle: Boolean,
    onEvent: (ChatEvents) -> Unit,
    messageUIData: MessageUIData,
    block: Block,
    modifier: Modifier
): Modifier {
    // Remembered against these keys, so a new indication is built only when a color, the corner
    // radius or the offset changes.
    val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
        if (isCircle) ripple(
            bounded = false
        )
        else
        KimiIndication(
            cornerRadius = cornerRadius,
            pressOffset = offset,
            pressColor = pressColor,
            normalColor = normalColor,
        )
    }
    // Time of the last click, kept in remembered state across recompositions
    var lastClickTime by remember { mutableStateOf(0L) }
    return modifier.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
    ) {
        // With lastClickTime starting at 0, clicks at t=1000, 1300 and 1900 ms behave as follows:
        // 1000 passes, 1300-1000=300 is dropped, and 1900-1300=600 passes.
        if (currentTimeMillis() - lastClickTime >= 500L) {
            onEvent(
                ChatEvents.OKCEvents.SelectAgentTask(messageUIData.id, block)
            )
        }
        // Set on every click, including dropped ones, so a steady run of clicks spaced under 500
        // ms apart sends only the first.
        lastClickTime = currentTimeMillis()
    }
}
