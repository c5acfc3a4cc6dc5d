/*
 * Calls the load-more callback once from a suspend context. The callback itself does not suspend.
 */
package com.garnolio.kimichat.chat.ui.history

internal suspend fun loadMoreChatHistory(onLoadMoreChatHistory: () -> Unit) {
    onLoadMoreChatHistory()
}
