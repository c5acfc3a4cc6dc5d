/*
 * Caches the chat list and each chat's message history in the local database, and rebuilds
 * protocol objects from those rows. Reads run on Dispatchers.Default and fall back to an empty
 * result on any thrown error. Writes are launched on mainScope and go through
 * dbThreadManager.writeChatDB. Each write first deletes rows missing from the incoming data, then
 * saves the rest. Each row keeps the whole Chat or ChatMessage as JSON in its extra column, which
 * toResp and fromDBChatMessage decode back.
 */
package com.garnolio.kimichat.chat.database

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimichat.chat.model.EnvData
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatMessages
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.db.dao.ChatDao
import com.garnolio.kimichat.common.db.dao.ChatMessageDao
import com.garnolio.kimichat.common.db.data.DBChatItem
import com.garnolio.kimichat.common.db.data.DBChatMessage
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ChatDBManager {

    const val TAG = "ChatManager"

    private val dbThreadManager: DBThreadManager = DBThreadManager

    /**
     * 从本地DB获取出所有会话
     */
    suspend fun loadChats(): ListChatsResponse {
        val startTime = currentTimeMillis()
        // A null database instance or DAO gives an empty row list, and toResp turns that into an
        // empty ListChatsResponse. Exceptions are logged and also produce an empty response.
        val resp = withContext(Dispatchers.Default) {
            try {
                val chatDao = KimiDatabase.instance()?.chatDao()
                val chats = chatDao?.getChats() ?: emptyList()
                toResp(chats)
            } catch (e: Throwable) {
                Log.e(TAG) { "loadChatsDB error: ${e.message}" }
                ListChatsResponse()
            }
        }
        Log.d(TAG) { "loadChatsDB: size=${resp.chats.size}, ${currentTimeMillis() - startTime}ms" }
        return resp
    }

    /**
     * 缓存所有会话到本地DB
     */
    fun saveChats(resp: ListChatsResponse) {
        mainScope.launch {
            dbThreadManager.writeChatDB {
                val startTime = currentTimeMillis()
                // A chat present in both lists is treated as pinned only. For example, pinned [a]
                // with chats [a, b] gives nonPinned [b] and keeps [a, b].
                val pinnedIds = resp.pinnedChats.map { it.id }
                val nonPinnedChats = resp.chats.filterNot { pinnedIds.contains(it.id) }
                val shouldBeKeeped = pinnedIds + nonPinnedChats.map { it.id }
                val updatedList = mutableListOf<String>()
                try {
                    // Deletion runs before the saves, so chats absent from the response are
                    // removed from the cache. Names collected in updatedList are only used by the
                    // log line below.
                    KimiDatabase.instance()?.chatDao()?.let { chatDao ->
                        chatDao.deleteChatsNotIn(shouldBeKeeped)
                        resp.pinnedChats.forEach { pinnedChat ->
                            val updated = chatDao.saveChat(pinnedChat, true)
                            if (updated) {
                                updatedList.add(pinnedChat.name)
                            }
                        }
                        nonPinnedChats.forEach { chat ->
                            val updated = chatDao.saveChat(chat, false)
                            if (updated) {
                                updatedList.add(chat.name)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Log.e(TAG) { "saveChatsDB error: ${e.message}" }
                }
                Log.e(TAG) { "saveChatsDB:  ${currentTimeMillis() - startTime}ms, updatedNames=${updatedList.joinToString(",")}" }
            }
        }
    }

    /**
     * 从本地DB获取出会话对应的聊天记录
     */
    suspend fun loadChatSessionHistory(chatId: String): ChatMessages {
        // An empty id returns an empty history without touching the database.
        if (chatId.isEmpty()) return ChatMessages()
        val list = withContext(Dispatchers.Default) {
            try {
                val startTime = currentTimeMillis()
                val chatMessageDao = KimiDatabase.instance()?.chatMessageDao()
                val chat = chatMessageDao?.getChat(chatId) ?: emptyList()
                Log.d(TAG) { "getChatDB: $chatId, ${currentTimeMillis() - startTime}ms" }
                if (chat.isEmpty()) {
                    // Returning inside withContext yields the empty list as the block's result; it
                    // does not leave loadChatSessionHistory early.
                    return@withContext emptyList()
                }
                val list = chat.map { fromDBChatMessage(it) }
                // Stored rows are filtered again with the same rule used when writing, so a row
                // whose JSON decodes to an empty message is dropped.
                val filteredList = list.filter { messageCanBeCached(it) }
                Log.e(TAG) { "loadChatSessionHistory: $chatId, size=${filteredList.size}, ${currentTimeMillis() - startTime}ms" }
                filteredList
            } catch (e: Throwable) {
                Log.e(TAG) { "loadChatSessionHistoryDB error: ${e.message}" }
                emptyList()
            }
        }
        return ChatMessages(list = list)
    }

    fun updateChatSessionHistory(chatId: String, history: ChatMessages) {
        mainScope.launch {
            // An empty chatId or empty history does nothing, so an empty history never clears the
            // rows already stored for the chat.
            if (chatId.isEmpty()) return@launch
            if (history.list.isEmpty()) return@launch
            // Filtering happens on mainScope before the write block is queued. The delete below
            // keeps only ids that pass the filter.
            val dbMessage = history.list.filter { messageCanBeCached(it) }
            val updatedList = mutableListOf<String>()
            dbThreadManager.writeChatDB {
                val startTime = currentTimeMillis()
                try {
                    // Rows of this chat whose ids are not in dbMessage are deleted, then each
                    // remaining message is saved if it changed.
                    KimiDatabase.instance()?.chatMessageDao()?.let { dao ->
                        dao.deleteChatsNotIn(chatId, dbMessage.map { it.data.id })
                        dbMessage.forEach { message ->
                            val updated = dao.saveMessage(chatId, message)
                            if (updated) {
                                updatedList.add(message.data.id)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Log.e(TAG) { "updateChatSessionHistoryDB error: ${e.message}" }
                }
                Log.d(TAG) { "updateChatSessionHistoryDB: $chatId, total=${dbMessage.size}, updated=${updatedList.size}, ${currentTimeMillis() - startTime}ms, updatedIds=${updatedList.joinToString(",")}" }
            }
        }
    }

    /**
     * While a message is generating, its change is detected by eventOffset; otherwise by status
     * name. The row is rewritten only when no stored row for this session and id matches. For
     * example, a stored offset of 5 and an incoming offset of 5 give a count of 1, so the row is
     * skipped. An incoming offset of 6 gives 0, so the row is written and true is returned.
     */
    private suspend fun ChatMessageDao.saveMessage(sessionId: String, message: MessageItem): Boolean {
        val needUpdate = if (message.isGenerating()) {
            countMessagesByEventOffset(sessionId, message.data.id, message.eventOffset) == 0
        } else {
            countMessagesByStatus(sessionId, message.data.id, message.data.status.name) == 0
        }
        Log.d(TAG) { "saveMessage, msgId=${message.data.id}, generating=${message.isGenerating()}, needUpdate=$needUpdate" }
        if (needUpdate) {
            val dbMessage = toDBMessageItem(sessionId, message)
            updateChat(dbMessage)
        }
        return needUpdate
    }

    /**
     * A message is cacheable only if it has a non-empty id and a non-null _status.
     */
    private fun messageCanBeCached(item: MessageItem): Boolean {
        return item.data.id.isNotEmpty() &&
                item.data._status != null
    }

    /**
     * The id, offset and status columns duplicate fields of the JSON so that saveMessage's count
     * queries can compare them without decoding.
     */
    private fun toDBMessageItem(sessionId: String, messageItem: MessageItem): DBChatMessage {
        val extra = KimiJson.encode(messageItem.data)
        val msg = DBChatMessage(
            id = messageItem.data.id,
            chatId = sessionId,
            eventOffset = messageItem.eventOffset,
            status = messageItem.data.status.name,
            extra = extra,
        )
        return msg
    }

    internal fun fromDBChatMessage(dbMessage: DBChatMessage): MessageItem {
        val str = dbMessage.extra
        // Undecodable JSON becomes a default ChatMessage instead of failing the load. EnvData
        // marks the item as created from the database.
        val chatMessage = KimiJson.decode<ChatMessage>(str) ?: ChatMessage()
        return MessageItem(
            data = chatMessage,
            eventOffset = dbMessage.eventOffset,
            envData = EnvData(createFromDB = true),
        )
    }

    /**
     * 转换为 ListChatsResponse
     */
    internal fun toResp(list: List<DBChatItem> ): ListChatsResponse {
        if (list.isEmpty()) {
            return ListChatsResponse()
        }

        val pinnedChats = mutableListOf<Chat>()
        val chats = mutableListOf<Chat>()
        list.forEach {
            val str = it.extra
            val chat = KimiJson.decode<Chat>(str) ?: Chat()
            // A pinned row is added to both pinnedChats and chats, so it appears in both lists of
            // the response.
            if (it.pinned) {
                pinnedChats.add(chat)
            }
            chats.add(chat)
        }
        // Both lists are ordered newest first by _updateTime.
        val sortedPinned = pinnedChats.sortedByDescending { it._updateTime }
        val sortedChats = chats.sortedByDescending { it._updateTime }
        return ListChatsResponse("", sortedChats, sortedPinned)
    }

    /**
     * The updateTime column takes the chat's updateTimeMillis, and the pinned flag comes from the
     * caller rather than from the Chat.
     */
    private fun toDBChatItem(chat: Chat, pinned: Boolean): DBChatItem {
        val extra = KimiJson.encode(chat)
        val item = DBChatItem(
            id = chat.id,
            name = chat.name,
            updateTime = chat.updateTimeMillis,
            pinned = pinned,
            extra = extra
        )
        return item
    }
}
