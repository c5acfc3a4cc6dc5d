/*
 * Keeps chat history in two places: one HistoryChat held in memory and saved as encoded content
 * under a single key in the user key-value store, and per-session message lists kept in an
 * in-memory map and written through ChatDBManager. A session read checks the map first, then asks
 * ChatDBManager. It returns an empty history for an empty id, for no rows or for any thrown error.
 * A history-chat load reads the store on the IO dispatcher, then passes the result to the
 * callback.
 */
package com.garnolio.kimichat.chat.database

import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatMessages
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.decodeToT
import com.garnolio.kimichat.common.json.encodeToContent
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ChatCacheManager {

    const val TAG = "ChatManager"

    private const val CACHE_KEY_HISTORY = "cache_chat_history"

    fun loadHistoryChatCache( callback: suspend (HistoryChat)->Unit) {
        kimiScope.launch {

            withContext(Dispatchers.IO) {
                // A null decode result falls back to a new, empty HistoryChat.
                historyChatCache =
                    KimiKV.user.getString(CACHE_KEY_HISTORY).decodeToT<HistoryChat>() ?: HistoryChat()

            }

            // Runs after withContext returns, back in kimiScope's context, so the callback sees
            // the value just loaded.
            callback(historyChatCache)
        }

    }

    private var historyChatCache = HistoryChat()


    fun updateHistoryChatCache(chat: HistoryChat) {
        KimiThreads.io {
            val str = chat.encodeToContent()
            KimiKV.user.putString(CACHE_KEY_HISTORY, str)
            // The in-memory copy is replaced only after the store write, inside the same io task.
            historyChatCache = chat
        }

    }


    private val chatSessions: MutableMap<String, ChatSessionHistory> = mutableMapOf()

    /**
     * The rows are kept by ChatDBManager (chat_message table); it reads and writes only the
     * messages that can be cached (answered, streaming/cancelled or failed ones).
     */
    suspend fun loadChatSessionHistory(id: String): ChatSessionHistory {
        if (id.isEmpty()) {
            return ChatSessionHistory()
        }

        // if local cached, return it
        if (chatSessions.containsKey(id)) {
            // A map hit returns at once and skips the database.
            return chatSessions[id]!!
        }

        // or try loading from db
        return try {
            val startTS = currentTimeMillis()
            val items = ChatDBManager.loadChatSessionHistory(id).list
            // Time taken by the database read, logged at debug level.
            val dbTS = currentTimeMillis() - startTS
            Log.d(TAG) { "getChatDB: $id, ${dbTS}ms" }
            if (items.isEmpty()) {
                ChatSessionHistory()
            } else {
                ChatSessionHistory(items)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ChatSessionHistory()
        }
    }

    fun updateChatSessionHistory(id: String, chatSessionHistory: ChatSessionHistory) {
        if (id.isEmpty()) return
        // An empty history is ignored, so it never clears the map entry or the database rows.
        if (chatSessionHistory.items.isEmpty()) {
            return
        }

        // 内存缓存
        chatSessions[id] = ChatSessionHistory(chatSessionHistory.items.toList())

        // 数据库缓存: only answered/streaming-or-cancelled/failed messages are written
        ChatDBManager.updateChatSessionHistory(id, ChatMessages(list = chatSessionHistory.items.toList()))
    }

}
