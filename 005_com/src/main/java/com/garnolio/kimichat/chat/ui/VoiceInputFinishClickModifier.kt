/*
 * Builds a clickable Modifier for finishing voice input, which sends VoiceInputOpt.FinishDesktop
 * through onChatEvent. The press indication is an unbounded ripple when isCircle is set; otherwise
 * it is a KimiIndication built from the corner radius, the offset and the two colors. A remembered
 * timestamp throttles clicks, so rapid taps produce one event.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event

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
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

class VoiceInputFinishClickModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onChatEvent: (Event) -> Unit) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Keyed on the colors, radius and offset only; isCircle is not a key, so changing it alone
        // keeps the previously built indication.
        val indicationInstance =
            remember(this.pressColor, this.normalColor, this.cornerRadius, this.offset) {
                (if (this.isCircle) ripple(
                    bounded = false
                ) else KimiIndication(
                    this.cornerRadius,
                    this.offset,
                    this.pressColor,
                    this.normalColor
                ))
            }
        // Remembered without keys; 0 lets the first click through.
        var lastClickTime by remember { mutableStateOf(0L) }
        return modifier.clickable(
            interactionSource = this@VoiceInputFinishClickModifier.interactionSource,
            indication = indicationInstance,
            enabled = this@VoiceInputFinishClickModifier.enabled,
            onClickLabel = this@VoiceInputFinishClickModifier.onClickLabel,
            role = this@VoiceInputFinishClickModifier.role,
            onClick = {
                // Clicks within 500 ms of the previous one are ignored
                if (currentTimeMillis() - lastClickTime >= 500L) {
                    // Example: clicks at 1000 and 1300 ms send only the first. Because
                    // lastClickTime updates on every click, including ignored ones, a third click
                    // at 1700 ms is also dropped (400 ms after 1300), while one at 1800 ms goes
                    // through.
                    onChatEvent(ChatEvents.VoiceInputOpt.FinishDesktop)
                }
                lastClickTime = currentTimeMillis()
            }
        )
    }
}
