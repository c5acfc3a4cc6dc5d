/*
 * Saves a chat list as JSON under the key that readHistoryChatCache reads. Before saving, it keeps
 * only the first 50 chats and blanks the page token. It then assigns the response it was given,
 * untrimmed, to KVCacheManager.historyChatCache.
 */
package com.garnolio.kimichat.chat.cache

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log

private suspend fun updateHistoryChatCache(historyChat: ListChatsResponse) {
    val history = historyChat.newBuilder().apply {
        // 最多保留 50 个会话。。。
        chats = chats.take(50).toMutableList()
        // Clear the nextPageToken
        nextPageToken = ""
    }.build()
    Log.d("KVCacheManager") { "updateHistoryChatCache: $history" }

    val chatHistoryCache = KimiJson.encode(history)
    val chatHistoryCacheKey = "cache_chat_history_v2"
    KimiKV.user.putString(chatHistoryCacheKey, chatHistoryCache)
    // Write in-memory cache
    KVCacheManager.historyChatCache = historyChat
}
