/*
 * Keeps an in-memory copy of the chat history list and persists it in one of two places: as JSON
 * in the user key-value store when isHarmony() is true, or through ChatDBManager otherwise.
 * loadHistoryChatCache reads storage only while the memory copy has no chats.
 * updateHistoryChatCache writes a trimmed copy in the background and then replaces the memory
 * copy.
 */
package com.garnolio.kimichat.chat.cache

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimichat.chat.database.ChatDBManager
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object KVCacheManager {

    const val CACHE_KEY_HISTORY = "cache_chat_history_v2"

    private var historyChatCache = ListChatsResponse()

    // 加载历史会话缓存
    suspend fun loadHistoryChatCache(): ListChatsResponse {
        // A non-empty memory copy is returned without reading storage, so an empty stored list is
        // read again on every call.
        if (historyChatCache.chats.isEmpty()) {
            historyChatCache = if (isHarmony()) {
                withContext(Dispatchers.Default) {
                    KimiKV.user.getString(CACHE_KEY_HISTORY)?.let { KimiJson.decode<ListChatsResponse>(it) } ?: ListChatsResponse()
                }
            } else {
                // Desktop keeps the chat list in its database (the same store AppServiceImpl uses).
                ChatDBManager.loadChats()
            }
        }
        return historyChatCache
    }

    // 更新会话缓存
    fun updateHistoryChatCache(historyChat: ListChatsResponse) {
        mainScope.launch(Dispatchers.Default) {
            val limitHistoryChat = historyChat.newBuilder().apply {
                this.chats = this.chats.take(50).toMutableList()
                nextPageToken = ""
            }.build()
            if (isHarmony()) {
                KimiKV.user.putString(CACHE_KEY_HISTORY, KimiJson.encode(limitHistoryChat))
            } else {
                ChatDBManager.saveChats(limitHistoryChat)
            }
            historyChatCache = historyChat
        }
    }
}
