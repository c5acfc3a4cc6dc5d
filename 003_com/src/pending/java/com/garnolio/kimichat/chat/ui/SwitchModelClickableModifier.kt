/*
 * Wraps a modifier in a click handler that has no press indication. When the handler is enabled,
 * it passes the stored flags and state holders to switchModelClick.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

class SwitchModelClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onChatEvent: (ChatEvents) -> Unit,
    private val selected: State<Boolean>,
    private val modelTitleVisible: State<Boolean>
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // remember keeps one interaction source across recompositions, and indication null turns
        // off visual press feedback.
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled
        ) {
            // The State holders are passed on as they are, not unwrapped, so the handler receives
            // the holders rather than the values seen at composition.
            switchModelClick(singleClick, onChatEvent, selected, modelTitleVisible)
        }
    }
}
