/*
 * Turns a pending scroll request from the chat model into a list index, animates the list there
 * after a short pause, and then sets the request back to Invalid so that it is not acted on again.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log

import kotlinx.coroutines.delay

private suspend fun scrollToPosition(
    position: ChatEvents.ScrollTo.Position,
    listState: LazyListState,
    model: ChatModel,
    dataList: State<List<MessageItem>>
) {
    if (position == ChatEvents.ScrollTo.Position.Invalid) return
    // Newest counts back from the list size by indexOffset. For example, 10 items with an
    // indexOffset of 1 give index 9. Invalid maps to -1, which skips the scroll.
    val realPosition = when (position) {
        is ChatEvents.ScrollTo.Position.Newest -> dataList.value.size - position.indexOffset
        is ChatEvents.ScrollTo.Position.Oldest -> 0
        is ChatEvents.ScrollTo.Position.Index -> position.index
        is ChatEvents.ScrollTo.Position.Invalid -> -1
    }

    if (realPosition >= 0) {
        Log.e("KimiLog") { "realPosition : $realPosition, totalCount : ${dataList.value.size}" }
        delay(50)
        listState.animateScrollToItem(index = realPosition)
    }

    // The reset runs even when no scroll happened, so a negative index still clears the request.
    model.scrollTo(ChatEvents.ScrollTo.Position.Invalid)
}
