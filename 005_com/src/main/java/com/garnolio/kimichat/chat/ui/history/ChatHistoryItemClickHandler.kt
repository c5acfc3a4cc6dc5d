/*
 * Turns a two-argument item-click callback into a one-argument Chat callback by binding the list
 * index fixed at construction.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimi.proto.kimi.chat.v1.Chat

internal class ChatHistoryItemClickHandler(
    private val onHistoryItemClick: (Int, Chat) -> Unit,
    private val index: Int
) : (Chat) -> Unit {
    override fun invoke(chat: Chat) {
        onHistoryItemClick(index, chat)
    }
}
