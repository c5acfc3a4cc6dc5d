package com.garnolio.kimichat.chat.database

import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.db.data.DBMessageItem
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
                historyChatCache =
                    KimiKV.user.getString(CACHE_KEY_HISTORY).decodeToT<HistoryChat>() ?: HistoryChat()

            }

            // Runs after the IO read finishes, so the callback always sees the loaded value, or an
            // empty HistoryChat when nothing was stored or decoding fails.
            callback(historyChatCache)
        }

    }

    private var historyChatCache = HistoryChat()


    fun updateHistoryChatCache(chat: HistoryChat) {
        KimiThreads.io {
            val str = chat.encodeToContent()
            KimiKV.user.putString(CACHE_KEY_HISTORY, str)
            // Memory copy is replaced only after the write to KV, so a reader before then still
            // gets the previous history.
            historyChatCache = chat
        }

    }


    private val chatSessions: MutableMap<String, ChatSessionHistory> = mutableMapOf()
    private val dbThreadManager = DBThreadManager

    /**
     * 判断是否需要缓存
     */
    private fun messageCanBeCached(messageItem: MessageItem) =
        messageItem.isStreamingOrCancelingMessage() || messageItem.isReadyMessage() || messageItem.isStreamFailedMessage()

    private fun toDBMessageItem(sessionID: String, messageItem: MessageItem): DBMessageItem {
        return DBMessageItem(
            messageID = messageItem.id,
            createdAt = messageItem.createdAt,
            chatID = sessionID,
            groupID = messageItem.groupId,
            extra = messageItem.encodeToContent()
        )
    }

    private fun fromMessageItem(dbItem: DBMessageItem): MessageItem {
        // An undecodable row becomes a default MessageItem and then goes through the same
        // cacheability filter as others.
        val messageItem = dbItem.extra.decodeToT<MessageItem>() ?: MessageItem()
        return convertOldMessageToNew(messageItem)
    }

    /**
     * 将老数据转换成新数据
     */
    private fun convertOldMessageToNew(messageItem: MessageItem): MessageItem {
        // Only messages with non-empty userContent and no zones are upgraded; one "normal" zone
        // holding a single "cmpl" section with that text is put first.
        if (messageItem.userContent.isEmpty()) return messageItem
        if (messageItem.contents.zones.size == 0) {
            val zone = Segment.Zone(
                0, 0, "normal",
            )
            zone.sections.add(Segment.Zone.Section(0, "cmpl", messageItem.userContent))
            messageItem.contents.zones.add(0, zone)
        }
        return messageItem
    }


    suspend fun loadChatSessionHistory(id: String): ChatSessionHistory {
        if (id.isEmpty()) {
            return ChatSessionHistory()
        }

        // if local cached, return it
        if (chatSessions.containsKey(id)) {
            // Memory entry wins over the database, so once a session is cached, later database
            // writes for the same id are not reread here.
            return chatSessions[id]!!
        }

        // or try loading from db
        return try {
            val startTS = currentTimeMillis()
            val items =
                KimiDatabase.instance()?.messageItemDao()?.getChat(id)
                    ?: emptyList()
            val dbTS = currentTimeMillis() - startTS
            Log.d(TAG, "getChatDB: $id, ${dbTS}ms")
            if (items.isEmpty()) {
                return ChatSessionHistory()
            } else {
                val historyChat =
                ChatSessionHistory(
                    items.map {
                        fromMessageItem(it)
                    }.let { list ->
                        list.filter {
                            messageCanBeCached(it)
                        }
                    }.toList()
                ).apply {
                    // If the filter leaves no items, last() throws; the catch below then returns
                    // an empty history.
                    Log.e(
                        TAG,
                        "loadChatSessionHistory: $id, last :  " +
                                "${this.items.last().contents.zones.last().content()} , ${this.items.last().messageStatus}"
                    )
                }
                historyChat
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ChatSessionHistory()
        }
    }

    fun updateChatSessionHistory(id: String, chatSessionHistory: ChatSessionHistory) {
        if (id.isEmpty()) return
        // Empty input is ignored, so an existing cached history for this id is never cleared here.
        if (chatSessionHistory.items.isEmpty()) {
            return
        }

        // 只缓存 回答完毕/正在输出或截停/失败的消息
        val cacheList = chatSessionHistory.items.filter {
            messageCanBeCached(it)
        }.toList()

        // 内存缓存
        chatSessions[id] = ChatSessionHistory(cacheList)
        // Separate copy handed to the database writer, so it does not share the list held in the
        // memory cache.
        val newList = cacheList.toList()

        // 数据库缓存
        dbThreadManager.writeChatDB {
            val items = newList.map {
                toDBMessageItem(id, it)
            }
            KimiDatabase.instance()?.messageItemDao()?.insertMessageItems(items)
        }
    }

}
