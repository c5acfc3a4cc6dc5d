/*
 * Makes a ripple-free, optionally disabled click modifier for one share panel item, which sends
 * ShareByType with that item's share type to onEvent, directly or through singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class ShareItemClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
    private val item: ChatShareData.Item
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so one interaction source is kept across recompositions of the item rather
        // than created anew each time.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if(singleClick) {
                    singleClickAction {
                        // Only the item's share type goes into the event; its icon and title are
                        // not sent.
                        onEvent(ChatEvents.ShareByType(item.chatShareType))
                    }
                } else {
                    onEvent(ChatEvents.ShareByType(item.chatShareType))
                }
            }
        )
    }
}
