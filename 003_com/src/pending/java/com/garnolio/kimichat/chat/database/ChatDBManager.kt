/*
 * Keeps chat message histories per chat id in an in-memory map and in the message table of the
 * database. loadChatSessionHistory returns a cached history when one exists. Otherwise it reads
 * rows, decodes each row's JSON into a message, upgrades old-format messages and keeps only
 * cacheable ones, and it does not store the result in the cache. updateChatSessionHistory filters
 * the same way inside a mainScope coroutine, replaces the cache entry and hands the database write
 * to DBThreadManager. Read or write errors are printed, and a failed read yields an empty history.
 */
package com.garnolio.kimichat.chat.database

import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.db.data.DBMessageItem
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.launch

object ChatDBManager {
    const val TAG = "ChatManager"

    private val dbThreadManager = DBThreadManager

    /**
     * Updates swap in a whole new map rather than mutating one in place, so a reader holds either
     * the old snapshot or the new one.
     */
    private var chatSessions: Map<String, ChatSessionHistory> = mapOf()

    suspend fun loadChatSessionHistory(chatId: String): ChatSessionHistory {
        if (chatId.isEmpty()) {
            return ChatSessionHistory()
        }

        // A cache hit skips the database entirely; cached entries were already filtered by
        // updateChatSessionHistory.
        chatSessions[chatId]?.let {
            return it
        }

        try {
            val begin = currentTimeMillis()
            // A missing database or DAO gives an empty list, which returns an empty history below.
            val itemsFromDb = KimiDatabase.instance()?.messageItemDao()?.getChat(chatId) ?: emptyList()
            Log.d(TAG) {
                "getChatDB: $chatId, ${currentTimeMillis() - begin}ms"
            }
            if (itemsFromDb.isEmpty()) {
                return ChatSessionHistory()
            }
            val items = itemsFromDb.map {
                it.fromMessageItem()
            }.filter {
                messageCanBeCached(it)
            }.toList()

            val chatSession = ChatSessionHistory(items)
            Log.e(TAG) {
                "loadChatSessionHistory: $chatId, last :  ${chatSession.items.lastOrNull()?.contents?.zones?.lastOrNull()?.content()} , ${chatSession.items.lastOrNull()?.messageStatus}"
            }
            return chatSession
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ChatSessionHistory()
    }

    fun updateChatSessionHistory(
        chatId: String,
        history: ChatSessionHistory,
    ) {
        mainScope.launch {
            if (chatId.isEmpty()) {
                return@launch
            }

            // An empty history is ignored, so this method never clears an existing cache entry or
            // existing rows.
            if (history.items.isEmpty()) {
                return@launch
            }

            val messageItems = history.items.filter { messageCanBeCached(it) }

            // update cache
            chatSessions = chatSessions.plus(chatId to ChatSessionHistory(messageItems))

            // write to db
            val dbMessage = messageItems.toList()

            // The write lambda captures dbMessage, a copied list, so later changes to the caller's
            // history list do not affect what gets written.
            dbThreadManager.writeChatDB {
                val begin = currentTimeMillis()
                try {
                    KimiDatabase.instance()?.run {
                        messageItemDao().updateChats(dbMessage.map { toDBMessageItem(chatId, it) })
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                Log.d(TAG) {
                    "updateChatsDB: $chatId, ${currentTimeMillis() - begin}ms"
                }
            }
        }
    }

    private fun messageCanBeCached(messageItem: MessageItem): Boolean {
        // A message is kept only when it is streaming or cancelling, ready, or stream-failed; any
        // other message is left out of both the cache and the database.
        return messageItem.isStreamingOrCancelingMessage() || messageItem.isReadyMessage() || messageItem.isStreamFailedMessage()
    }

    private fun toDBMessageItem(chatId: String, messageItem: MessageItem): DBMessageItem {
        // The whole message is stored as JSON in extra; id, createdAt and groupId are also copied
        // into their own columns.
        val extra = KimiJson.encode(messageItem)
        return DBMessageItem(
            id = messageItem.id,
            createdAt = messageItem.createdAt,
            chatId = chatId,
            groupId = messageItem.groupId,
            extra = extra
        )
    }

    private fun DBMessageItem.fromMessageItem(): MessageItem {
        // Falls back to an empty message when the stored JSON can't be decoded
        val raw = KimiJson.decode<MessageItem?>(extra)
        return (raw ?: MessageItem()).convertOldMessageToNew()
    }

    /**
     * 老消息只有 message item 里有 userContent 字段
     */
    private fun MessageItem.convertOldMessageToNew(): MessageItem {
        if (userContent.isEmpty()) {
            return this
        }

        // Existing zones take priority over userContent. Only an empty zone list gets one "normal"
        // zone holding a single "cmpl" section at index 0, and the message is changed in place.
        if (contents.zones.isEmpty()) {
            val zone = Segment.Zone(
                view = "normal",
                sections = listOf(
                    Segment.Zone.Section(
                        index = 0,
                        view = "cmpl",
                        cmpl = userContent
                    )
                )
            )
            contents.zones = listOf(zone)
        }
        return this
    }
}
