/*
 * Makes the modifier clickable only while share mode is on, with no visual indication, and turns
 * each tap into a TopTabClick("Kimi") event for the caller's handler.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 无涟漪点击：点击时发送 TopTabClick("Kimi") 事件。
 */
@Composable
fun chatShareModeClickable(
    modifier: Modifier,
    isShareMode: Boolean,
    singleClickEnabled: Boolean,
    onChatEvent: (Event) -> Unit
): Modifier {
    // Remembered so that the same interaction source is kept across recompositions instead of
    // being created again on each call.
    val interactionSource = remember { MutableInteractionSource() }
    return modifier.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = isShareMode,
        onClick = {
            if (singleClickEnabled) {
                // The event goes through singleClickAction only when singleClickEnabled is true;
                // the else branch sends the same event straight away.
                singleClickAction {
                    onChatEvent(ChatEvents.TopTabClick("Kimi"))
                }
            } else {
                onChatEvent(ChatEvents.TopTabClick("Kimi"))
            }
        }
    )
}
