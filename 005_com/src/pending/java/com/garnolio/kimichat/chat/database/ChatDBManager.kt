/*
 * Keeps chat histories in an in-memory map and in the chat message table of KimiDatabase, reading
 * them with loadChatSessionHistory and writing them with updateChatSessionHistory. Writes drop
 * messages that lack an id or status, replace the map entry on mainScope, and then pass a copy to
 * DBThreadManager. There, the chat's rows that are not in the new list are deleted and the rest
 * are saved. Each row holds the message as JSON in extra, along with its id, chat id and event
 * offset.
 */
package com.garnolio.kimichat.chat.database

import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatMessages
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.db.data.DBChatMessage
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.launch

object ChatDBManager {
    const val TAG = "ChatManager"
    private val dbThreadManager = DBThreadManager

    // In-memory cache of chat histories, keyed by chat id
    private var chatSessions: Map<String, ChatMessages> = mapOf()

    suspend fun loadChatSessionHistory(chatId: String): ChatMessages {
        if (chatId.isEmpty()) {
            return ChatMessages()
        }
        if (chatId in chatSessions) {
            return chatSessions[chatId]!!
        }

        return try {
            val time = currentTimeMillis()
            // A null database or DAO gives an empty list through orEmpty, so the method returns an
            // empty history.
            val messages = KimiDatabase.instance()?.chatMessageDao()?.getChat(chatId).orEmpty()
            Log.d(TAG) {
                "getChatDB: $chatId, ${currentTimeMillis() - time}ms"
            }
            if (messages.isEmpty()) {
                ChatMessages()
            } else {
                ChatMessages(
                    messages.map { item ->
                        fromDBChatMessage(item)
                    }.filter { item ->
                        messageCanBeCached(item)
                    }.toList()
                ).also {
                    Log.e(TAG) { "loadChatSessionHistory: $chatId, size=${it.list.size}, ${currentTimeMillis() - time}ms" }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ChatMessages()
        }
    }


    fun updateChatSessionHistory(chatId: String, history: ChatMessages) {
        mainScope.launch {
            if (chatId.isEmpty()) {
                return@launch
            }
            // An empty history returns before the database step, so it never wipes a chat's stored
            // rows.
            if (history.list.isEmpty()) {
                return@launch
            }
            val items = history.list.filter { messageCanBeCached(it) }

            chatSessions += chatId to ChatMessages(items)

            val messages = items.toList()

            dbThreadManager.writeChatDB {
                val time = currentTimeMillis()
                try {
                    KimiDatabase.instance()?.chatMessageDao()?.run {
                        val keepIds = messages.map { it.data.id }
                        // Deleting first removes rows whose ids are not in the new list. For
                        // example, stored ids a, b and c with history a and c leave only a and c
                        // for updateChats to write.
                        this.deleteChatsNotIn(chatId, keepIds)
                        this.updateChats(
                            messages.map {
                                toDBMessageItem(chatId, it)
                            }
                        )
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                Log.d(TAG) { "updateChatsDB: $chatId, ${currentTimeMillis() - time}ms" }
            }
        }
    }

    private fun messageCanBeCached(item: MessageItem): Boolean {
        return item.data.id.length > 0 && item.data._status != null
    }

    private fun toDBMessageItem(chatId: String, item: MessageItem): DBChatMessage {
        return DBChatMessage(
            item.data.id,
            chatId,
            item.eventOffset,
            KimiJson.encode(item.data)
        )
    }

    private fun fromDBChatMessage(dbMessage: DBChatMessage): MessageItem {
        return MessageItem(
            data = KimiJson.decode<ChatMessage>(dbMessage.extra) ?: ChatMessage(),
            eventOffset = dbMessage.eventOffset
        )
    }
}
