/*
 * Handles choosing a model from the switch-model tooltip. It finds the chosen entry by name in the
 * current model list, sends a change-model event, and then hides the tooltip after a short pause.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.TooltipState
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.ChatModelItem
import com.garnolio.kimichat.chat.model.ChatModelList
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.components.setVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class SwitchModelItemAction(
    private val model: ChatModel,
    private val onChatEvent: (Event) -> Unit,
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope,
    private val item: ChatModelItem,
) {

    suspend operator fun invoke() {
        val modelList = (model.switchModelConfig.value as ChatModelList).modelList
        // When no name matches, a default ChatModelItem() is sent instead.
        val itemNew = modelList.firstOrNull { it.name == item.name } ?: ChatModelItem()
        onChatEvent(ChatEvents.ChangeChatModel(itemNew))
        // Because invoke suspends, the caller's coroutine waits 100 ms here before the tooltip is
        // hidden.
        delay(100)
        tooltipState.setVisible(scope, false)
    }
}
