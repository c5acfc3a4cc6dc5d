/*
 * Caches the chat history list in memory, backed by JSON in per-user key-value storage. Loading
 * reads storage only while the memory copy has no chats, and updating writes a trimmed copy in a
 * background coroutine before replacing the memory copy.
 */
package com.garnolio.kimichat.chat.cache

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object KVCacheManager {
    const val CACHE_KEY_HISTORY = "cache_chat_history_v2"

    private var historyChatCache = ListChatsResponse()

    suspend fun loadHistoryChatCache(): ListChatsResponse {
        // An empty cached list counts as not loaded, so storage is read again on every call.
        if (historyChatCache.chats.isEmpty()) {
            val historyChat = withContext(Dispatchers.Default) {
                KimiJson.decode<ListChatsResponse>(KimiKV.user.getString(CACHE_KEY_HISTORY, "{}"))
                    ?: ListChatsResponse()
            }
            historyChatCache = historyChat
        }
        return historyChatCache
    }

    fun updateHistoryChatCache(historyChat: ListChatsResponse) {
        mainScope.launch(Dispatchers.Default) {
            // Only the first 50 chats are persisted, without paging state
            val first = historyChat.newBuilder().apply {
                chats = chats.take(50).toMutableList()
                nextPageToken = ""
            }.build()
            KimiKV.user.putString(CACHE_KEY_HISTORY, KimiJson.encode(first))
            // Memory keeps the full untrimmed response, assigned only after the storage write.
            historyChatCache = historyChat
        }
    }
}
