package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.foundation.IndicationNodeFactory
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

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

/**
 * Modifier factory applied to a modifier inside composed that adds a click with a circular or
 * rounded press indication and forwards the click to the detail screen as an event.
 */
class RoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onEvent: (Event) -> Unit,
    private val messageUIData: MessageUIData,
    private val block: Block
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when press color, normal color, corner radius or offset
        // change; a change to isCircle alone keeps the cached indication.
        // Circular targets get an unbounded ripple, all others a rounded press indication.
        val indication: IndicationNodeFactory =
            remember(pressColor, normalColor, cornerRadius, offset) {
                if (isCircle) {
                    ripple(bounded = false)
                } else {
                    KimiIndication(
                        cornerRadius, offset, pressColor, normalColor
                    )
                }
            }
        // The holder is remembered, so what the click action writes into it is carried into the
        // next composition.
        val longRef = remember { Ref.LongRef() }
        val selectAgentTaskClickAction = SelectAgentTaskClickAction(longRef, onEvent, messageUIData, block)
        // Passing the shared interactionSource lets other code observe the presses this click
        // produces.
        return modifier.clickable(interactionSource, indication, enabled, onClickLabel, role, selectAgentTaskClickAction)
    }
}
