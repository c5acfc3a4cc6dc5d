package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimichat.chat.viewmodel.ChatModel

internal suspend fun restoreInputBarScroll(listState: LazyListState, model: ChatModel) {
    val targetIndex = model.inputBarScrollOffset

    // The stored value is used as an item index, not a pixel offset.
    listState.scrollToItem(targetIndex)

    // Reset so the scroll is applied only once
    model.inputBarScrollOffset = -1
}
