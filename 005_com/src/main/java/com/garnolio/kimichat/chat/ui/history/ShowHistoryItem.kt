/*
 * Forwards the index and chat to onHistoryItemShow from a suspend context.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimi.proto.kimi.chat.v1.Chat

internal suspend fun showHistoryItem(
    onHistoryItemShow: (Int, Chat) -> Unit,
    index: Int,
    item: Chat
) {
    onHistoryItemShow(index, item)
}
