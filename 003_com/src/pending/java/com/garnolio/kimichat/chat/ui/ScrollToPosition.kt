/*
 * Turns a ScrollTo position event into a list index, animates the list there after a short delay,
 * and then sets the model's position back to Invalid.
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
    listState: LazyListState,
    model: ChatModel,
    dataList: State<List<MessageItem>>
) {
    // Invalid returns at once, so the Invalid branch below never runs from here.
    if (position == ChatEvents.ScrollTo.Position.Invalid) return
    // For Newest, the index counts back from the list size; for example, 10 items with indexOffset
    // 1 gives index 9.
    val index = when (position) {
        is ChatEvents.ScrollTo.Position.Newest -> dataList.value.size - position.indexOffset
        ChatEvents.ScrollTo.Position.Oldest -> 0
        ChatEvents.ScrollTo.Position.Invalid -> -1
        is ChatEvents.ScrollTo.Position.Index -> position.index
    }
    if (index >= 0) {
        Log.e("KimiLog") { "realPosition : $index, totalCount : ${dataList.value.size}" }
        // The list waits 50 ms before animating.
        delay(50)
        listState.animateScrollToItem(index)
    }
    // Invalid is also passed when the computed index is negative, so a bad position is cleared
    // rather than retried.
    model.scrollTo(ChatEvents.ScrollTo.Position.Invalid)
}
