/*
 * Turns a ScrollTo position into a list index and animates the list there after 50 ms. It then
 * passes Invalid to model.scrollTo.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log

import kotlinx.coroutines.delay

internal suspend fun scrollToPosition(
    position: ChatEvents.ScrollTo.Position,
    model: ChatModel,
    dataList: State<List<MessageItem>>,
    listState: LazyListState,
) {
    // Invalid returns before the reset below, so model.scrollTo is not called.
    if (position == ChatEvents.ScrollTo.Position.Invalid) {
        return
    }
    // Newest counts back from the list size, so 10 messages with an indexOffset of 1 give index 9.
    val realPosition = when (position) {
        is ChatEvents.ScrollTo.Position.Newest ->
            (dataList.value.size - position.indexOffset)

        ChatEvents.ScrollTo.Position.Oldest -> 0
        ChatEvents.ScrollTo.Position.Invalid -> -1
        is ChatEvents.ScrollTo.Position.Index -> position.index
    }
    // A negative index, such as an indexOffset larger than the size, skips the scroll but still
    // reaches the reset.
    if (realPosition >= 0) {
        Log.e("KimiLog") { "realPosition : $realPosition, totalCount : ${dataList.value.size}" }
        delay(50)
        listState.animateScrollToItem(realPosition, 0)
    }
    model.scrollTo(ChatEvents.ScrollTo.Position.Invalid)
}
