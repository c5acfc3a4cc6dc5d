/*
 * Caches chat data at three levels. Chat history lives in memory and is mirrored as JSON in the
 * user key-value store. Per-chat message sessions are kept in a map and written to the database
 * through DBThreadManager. Recommended prompts sit in an LRU cache of 50 that is restored from the
 * key-value store on first use and rewritten after changes. Sessions keep only messages that are
 * streaming, canceling, ready or stream-failed, both when written and when read back.
 */
package com.garnolio.kimichat.chat.database

import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.chat.model.GetRecommendPrompt
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.db.data.DBMessageItem
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.kv.KimiKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ChatCacheManager {
    private const val CACHE_KEY_HISTORY = "cache_chat_history"
    const val TAG = "ChatManager"

    /**
     * Once an id is stored here, loadChatSessionHistory returns this entry without reading the
     * database; no shown code removes entries.
     */
    private val chatSessions: MutableMap<String, ChatSessionHistory> = mutableMapOf()
    private val dbThreadManager = DBThreadManager
    /**
     * An empty items list is treated as "not loaded yet" and triggers a reload from the key-value
     * store.
     */
    private var historyChatCache: HistoryChat = HistoryChat()
    private val promptsCache = RecommendPromptLruCache(50)

    /**
     * Runs asynchronously on first access to the object, so a prompt lookup made before it
     * finishes sees an empty cache. A missing key, an empty string or undecodable JSON leaves the
     * cache untouched.
     */
    init {
        kimiScope.launch {
            val resp = withContext(Dispatchers.IO) {
                KimiKV.user.getString(
                    "cache_recommend_prompt",
                    ""
                ).takeIf { it.isNotEmpty() }?.let { str ->
                    KimiJson.decodeOrNull<List<GetRecommendPrompt.Resp>>(str)
                } ?: listOf()
            }
            if (resp.isEmpty()) {
                return@launch
            }
            promptsCache.addAll(resp)
        }
    }

    /**
     * Load chat history from local cache.
     *
     * @param resultBlock The callback function to handle the loaded chat history.
     */
    fun loadHistoryChatCache(resultBlock: suspend HistoryChat.() -> Unit) {
        kimiScope.launch {
            // The stored value defaults to "{}" when absent, and a failed decode falls back to an
            // empty HistoryChat.
            if (historyChatCache.items.isEmpty()) {
                historyChatCache = withContext(Dispatchers.IO) {
                    KimiJson.decodeOrNull<HistoryChat>(KimiKV.user.getString(CACHE_KEY_HISTORY, "{}"))
                        ?: HistoryChat()
                }
            }
            // The callback runs inside kimiScope after loading, not on the caller's stack, so the
            // caller cannot assume it has run when this function returns.
            historyChatCache.resultBlock()
        }
    }

    /**
     * Update the local chat history cache with the given chat history.
     *
     * @param historyChat The chat history to be updated.
     */
    fun updateHistoryChatCache(historyChat: HistoryChat) {
        // Persisting happens before the in-memory swap, so a loadHistoryChatCache running
        // meanwhile can still see the previous value.
        kimiScope.launch(Dispatchers.Default) {
            KimiKV.user.apply {
                putString(
                    CACHE_KEY_HISTORY,
                    KimiJson.encodeToStringOrEmpty(historyChat),
                )
            }
            historyChatCache = historyChat
        }
    }

    /**
     * Load chat session history from the database.
     *
     * @param chatId The ID of the chat session.
     * @return The chat session history.
     */
    suspend fun loadChatSessionHistory(chatId: String): ChatSessionHistory {
        // An empty id gets a fresh empty history that is not stored in chatSessions.
        if (chatId.isEmpty()) {
            return ChatSessionHistory()
        }
        // Database results are never put into chatSessions here, so a chat only hits memory after
        // updateChatSessionHistory has stored it.
        chatSessions[chatId]?.let { return it }
        val start = currentTimeMillis()
        return try {
            val chats =
                KimiDatabase.instance()?.messageItemDao()?.getChat(chatId) ?: listOf()
            Log.d(TAG, "getChatDB: $chatId, ${currentTimeMillis() - start}ms")
            if (chats.isEmpty()) {
                return ChatSessionHistory()
            } else {
                // Each row's JSON is decoded and upgraded, then filtered with the same rule used
                // on write, so rows in other states are dropped on load.
                val items = chats.map { fromMessageItem(it) }.filter { messageCanBeCached(it) }.toList()
                val history = ChatSessionHistory(items = items)
                Log.e(TAG, "loadChatSessionHistory: $chatId, last :  ${history.items.lastOrNull()?.contents?.zones?.lastOrNull()?.content()} , ${history.items.lastOrNull()?.messageStatus}")
                return history
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ChatSessionHistory()
        }
    }

    /**
     * Update the chat session history.
     *
     * @param chatId The ID of the chat session.
     * @param session The new chat session history.
     */
    fun updateChatSessionHistory(
        chatId: String,
        session: ChatSessionHistory
    ) {
        if (chatId.isEmpty()) {
            return
        }
        // An empty session changes neither memory nor the database, so the previous entry stays in
        // place.
        if (session.items.isEmpty()) {
           return
        }

        val newItems =  session.items.filter { messageCanBeCached(it) }
        // Memory is updated synchronously before the database write is queued, so loads right
        // after this call see the new items.
        chatSessions[chatId] = ChatSessionHistory(
            newItems
        )
        // To database
        val newItemsCopy  = newItems.toList()
        dbThreadManager.writeChatDB {
            val start = currentTimeMillis()
            try {
                KimiDatabase.instance()?.messageItemDao()
                    ?.updateChats(newItemsCopy.map { toDBMessageItem(chatId, it) })
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            Log.d(
                TAG,
                "updateChatsDB: $chatId, ${currentTimeMillis() - start}ms"
            )
        }
    }

    private fun messageCanBeCached(msgItem: MessageItem): Boolean {
        return msgItem.isStreamingOrCancelingMessage() ||
                msgItem.isReadyMessage() ||
                msgItem.isStreamFailedMessage()
    }

    /**
     * The whole message is serialized into extra; id, createdAt and groupId are also stored as
     * separate columns.
     */
    private fun toDBMessageItem(chatId: String, msg: MessageItem): DBMessageItem {
        return DBMessageItem(
            id = msg.id,
            timeStamp = msg.createdAt,
            chatId = chatId,
            groupId = msg.groupId,
            extra = KimiJson.encodeToStringOrEmpty(msg)
        )
    }

    private fun fromMessageItem(msg: DBMessageItem): MessageItem {
        val msgItem =
            KimiJson.decodeOrNull<MessageItem>(msg.extra) ?: MessageItem()
        return convertOldMessageToNew(msgItem)
    }

    /**
     * Example: a message with userContent "hi" and no zones gets a "normal" zone holding one
     * "cmpl" section at index 0 with content "hi", inserted first. The message is changed in
     * place. Messages with empty userContent or with existing zones come back unchanged.
     */
    private fun convertOldMessageToNew(msgItem: MessageItem): MessageItem {
        if (msgItem.userContent.isEmpty()) {
            return msgItem
        }
        if (msgItem.contents.zones.size == 0) {
            val zone = Segment.Zone(
                zoneType = "normal",
            )
            zone.sections.add(
                Segment.Zone.Section(
                    sectionIndex = 0,
                    sectionType = "cmpl",
                    content = msgItem.userContent
                )
            )
            msgItem.contents.zones.add(0, zone)
        }
        return msgItem
    }

    /**
     * Retrieves the recommended prompt status based on the given chat ID and last AI message item.
     *
     * @param chatId The ID of the chat.
     * @param lastAiMessageItem The last AI message item in the chat.
     * @return The recommended prompt status.
     */
    suspend fun recommendPromptStatusFromCache(
        chatId: String,
        lastAiMessageItem: MessageItem?
    ): RecommendPromptStatus {
        // A null message, or one that does not need prompts, returns empty without touching the
        // cache.
        val msg = lastAiMessageItem ?: return RecommendPromptStatus.empty
        if (!msg.needRecommendPrompts()) {
            return RecommendPromptStatus.empty
        }
        val questionsResp = getRecommendPromptResp(chatId, msg)
        // A cached entry whose question list is empty also ends in RecommendPromptStatus.empty.
        val questions = questionsResp?.let {
            if (it.questions.isNotEmpty()) {
                RecommendPromptStatus(
                    chatId = chatId,
                    groupId = msg.groupId,
                    recommendQuestions = it.questions,
                    promptFrom = RecommendPromptStatus.PromptFrom.Cache
                )
            } else {
                null
            }
        }
        return questions ?: RecommendPromptStatus.empty
    }

    /**
     * Looks up the cached prompts for the message in memory, refreshes their
     * position in the LRU cache and persists the new order to disk.
     */
    private suspend fun getRecommendPromptResp(
        chatId: String,
        msg: MessageItem
    ): GetRecommendPrompt.Resp? {
        // The cache is read on Main. An entry must match both chatId and groupId, and a miss
        // returns null without writing. A hit is re-added so it counts as recently used, and the
        // caller stays suspended until the new order is written on IO.
        val resp = withContext(Dispatchers.Main) {
            val resp =
                promptsCache.list.find { it.chatId == chatId && it.groupId == msg.groupId }
                    ?: return@withContext null
            promptsCache.add(resp)
            val newList = promptsCache.list.toList()
            withContext(Dispatchers.IO) {
                KimiKV.user.putString(
                    "cache_recommend_prompt",
                    KimiJson.encodeToStringOrEmpty(newList)
                )
            }
            return@withContext resp
        }
        Log.d("PromptCache", "getRecommendPromptResp: $resp")
        return resp
    }

    /**
     * save recommend prompt to lru cache
     */
    fun updateRecommendPromptResp(resp: GetRecommendPrompt.Resp) {
        // Unlike the lookup, this touches the cache on the caller's thread. The snapshot is taken
        // before launching, so the IO write stores the order as of this call.
        promptsCache.add(resp)
        val newList = promptsCache.list.toList()
        kimiScope.launch(Dispatchers.IO) {
            KimiKV.user.apply {
                putString(
                    "cache_recommend_prompt",
                    KimiJson.encodeToStringOrEmpty(newList)
                )
            }
        }
    }

    /**
     * Clear the recommend prompt cache for the given chatId.
     */
    fun clearRecommendPromptCache(chatId: String) {
        // Only the in-memory cache changes here. The key-value copy keeps the removed entries
        // until a later add or lookup hit rewrites it, and init restores them on a fresh start.
        promptsCache.remove(chatId)
    }
}
