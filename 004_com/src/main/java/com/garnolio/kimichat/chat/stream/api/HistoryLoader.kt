/*
 * Loads a chat's message history page by page through ChatService.listMessages and tells the
 * caller how its message list should change. loadHistory fetches the first page through
 * loadInitial and, when too few of those messages pass the UI filter, keeps paging backwards
 * through loadUntilEnough. loadMore pages backwards from the last, oldest item of the current
 * list, and loadUpdates pages forwards from a given message. Three request flags let loadMore and
 * loadUpdates skip while another load runs. Both of them re-read getCurrentMessages after the
 * network call and drop the result if the list moved in the meantime.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesResponse
import com.garnolio.kimichat.chat.extensions.UiMessageFilterType
import com.garnolio.kimichat.chat.extensions.filterUiMessages
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.track.Tracker

/**
 * 负责历史消息加载和更新
 *
 * - loadHistory：加载历史，返回完整的 KimiResponse
 * - loadMore：加载下一页
 * - loadUpdates：检查历史更新
 * - loadInitial：加载初始消息
 * - loadPreviousPage：单次请求指定消息之前的消息
 * - loadUntilEnough：多次请求，直到 UI 消息数量足够
 */
class HistoryLoader(
    private val chatService: ChatService,
    private val getCurrentMessages: () -> List<MessageItem>,
    private val minimumUiMessages: Int = MINIMUM_UI_MESSAGES_SIZE,
    private val getFilterType: () -> UiMessageFilterType,
) {
    /**
     * Each flag is set only while its own call runs. isRequesting ORs all three, so loadMore and
     * loadUpdates back off while any load is in flight, loadHistory included; loadHistory itself
     * never checks them.
     */
    private var loadHistoryRequesting = false
    private var loadMoreRequesting = false
    private var loadUpdatesRequesting = false
    private fun isRequesting(): Boolean {
        return loadMoreRequesting || loadHistoryRequesting || loadUpdatesRequesting
    }

    companion object {
        /**
         * Read once, when the companion is first used. If the key is unset it falls back to 50 on
         * Harmony and 100 elsewhere; later writes to the key do not change this val.
         */
        val PAGE_SIZE = KimiKV.default.getInt(
            KEY_PAGE_SIZE,
            if (isHarmony()) 50 else 100
        )
        /**
         * As a const it is inlined at compile time, so PAGE_SIZE can reference it even though it
         * is declared further down.
         */
        const val KEY_PAGE_SIZE = "key_page_size_messages"
        const val DB_LIST_SIZE = 20
        const val MINIMUM_UI_MESSAGES_SIZE = 20
    }

    /**
     * 历史加载，使用并补齐UI消息
     * 会一次性调用一次或多次ChatService.listMessages，并加载尽量多的UI消息
     */
    suspend fun loadHistory(
        chatId: String
    ): KimiResponse<ListMessagesResponse>? {
        // Returns before the flag is touched, so an empty chatId leaves the loader state
        // unchanged.
        if (chatId.isEmpty()) return null

        // Set before the try so the finally clears it even when a request throws.
        loadHistoryRequesting = true
        try {

        // 使用 loadInitial 加载第一页
        val rsp = loadInitial(chatId)
        val firstResp = rsp?.data
        var respList = firstResp
        val track = Tracker("android_tech_load_history")
            .with("list_size", getCurrentMessages().size)
            .with("first_size", firstResp?.messages?.size ?: -1)
            .with("first_token", firstResp?.nextPageToken ?: "")

        // 如果数据少，尝试加载更多
        if (respList != null) {
            val uiMessages = respList.toMessageItemList()
            // The threshold here is the companion constant, while loadUntilEnough measures its
            // gain against the constructor's minimumUiMessages.
            val isUiEnough = uiMessages.filterUiMessages(getFilterType()).size >= MINIMUM_UI_MESSAGES_SIZE
            // canLoadMore looks at the oldest message of the first page, so paging stops if that
            // page already reached the root or ends on an unsupported message.
            if (!isUiEnough && canLoadMore(chatId, uiMessages)) {
                // The backward load starts after the oldest item of the first page and does not
                // include that item again.
                val startMessageId = uiMessages.lastOrNull()?.data?.id ?: ""
                val moreResp = loadUntilEnough(chatId, startMessageId, uiMessages)
                if (moreResp != null) {
                    // Older messages are appended after the first page, keeping newest-first
                    // order. The token comes from the last page fetched.
                    respList = moreResp.copy(moreResp.nextPageToken, respList.messages + moreResp.messages)
                }
                track.with("more_size", moreResp?.messages?.size ?: -1)
                    .with("more_token", moreResp?.nextPageToken ?: "")
            }
        }

        track.with("result_size", respList?.messages?.size ?: -1)
            .track()

        // Keeps the original response envelope, such as its success state, and swaps in the merged
        // data; it is null when loadInitial returned null.
        return rsp?.copy(data = respList)
        } finally {
            loadHistoryRequesting = false
        }
    }

    /**
     * 加载更多消息
     *
     * 获取下一页并追加到当前列表
     */
    suspend fun loadMore(chatId: String): HistoryLoadResult {
        if (chatId.isEmpty()) return HistoryLoadResult.NoChange

        Log.d("HistoryLoader") { "loadMore: start" }

        if (isRequesting()) {
            Log.d("HistoryLoader") { "loadMore: requesting → skip" }
            return HistoryLoadResult.NoChange // requesting
        }

        // This snapshot is compared with a fresh read after the request to detect changes made
        // while waiting.
        val messages = getCurrentMessages()
        if (!canLoadMore(chatId, messages)) {
            Log.d("HistoryLoader") { "loadMore: cannot load more → skip" }
            return HistoryLoadResult.NoChange
        }

        // 开始加载：从列表末尾（最旧）开始加载
        val startMessageId = messages.lastOrNull()?.data?.id ?: ""
        val track = Tracker("android_tech_load_more")
            .with("list_size", messages.size)
            .with("start_id", startMessageId)

        loadMoreRequesting = true
        // The flag is cleared even if loadUntilEnough throws, so one failure does not block every
        // later load.
        val result = try {
            loadUntilEnough(chatId, startMessageId, messages)
        } finally {
            loadMoreRequesting = false
        }

        if (result == null) {
            Log.d("HistoryLoader") { "loadMore: no more response (loadUntilEnough returned null)" }
            return HistoryLoadResult.NoChange
        } else {
            // 检查是否在 API 请求过程中消息列表发生了变化
            track.with("result_type", "append")
                .with("result_size", result.messages.size)
                .with("result_token", result.nextPageToken)
            val currentMessages = getCurrentMessages()
            val currentLastId = currentMessages.lastOrNull()?.data?.id ?: ""
            // If the oldest item changed, for example because the list was replaced during the
            // request, the fetched page no longer continues it. The page is discarded instead of
            // being appended at the wrong point.
            if (startMessageId != currentLastId) {
                Log.d("HistoryLoader") {
                    "loadMore: aborted, message list changed during loadMore (before=$startMessageId, after=$currentLastId)"
                }
                track.with("last_message_changed", true).track()
                return HistoryLoadResult.NoChange
            }
            Log.d("HistoryLoader") { "loadMore: append success, merged=${result.messages.size}, nextToken=${result.nextPageToken}" }
            track.track()
            // Append carries only the newly fetched older messages; the caller merges them onto
            // its list.
            return HistoryLoadResult.Append(result)
        }
    }

    /**
     * 检查是否有新消息
     *
     * 使用指定消息作为起点，获取历史更新
     */
    suspend fun loadUpdates(chatId: String, startMessageId: String): HistoryLoadResult {
        // An empty id or a running load yields NoChange without any request.
        if (chatId.isEmpty() || startMessageId.isEmpty() || isRequesting()) {
            return HistoryLoadResult.NoChange
        }

        Log.d("HistoryLoader") { "loadUpdates: chatId=$chatId, startMessageId=$startMessageId" }

        loadUpdatesRequesting = true

        // Forward direction from startMessageId asks for messages newer than that one.
        val request = ListMessagesRequest(
            chatId = chatId,
            pageSize = PAGE_SIZE,
            _direction = ListMessagesRequest.Direction.DIRECTION_FORWARD,
            _startMessageId = startMessageId
        )

        // The flag is cleared as soon as the request returns or throws, whatever its outcome.
        val resp = try {
            chatService.listMessages(request)
        } finally {
            loadUpdatesRequesting = false
        }

        // 检查结果
        val newMessages = resp.data?.messages

        val currentMessages = getCurrentMessages()
        val firstMessageId = currentMessages.firstOrNull()?.data?.id
        // True when the list's first, newest item is no longer startMessageId, for example because
        // a message arrived or the list was replaced during the request. It is also true if the
        // caller passed an id that is not the first item.
        val hasChange = startMessageId != firstMessageId

        Tracker("android_tech_load_updates")
            .with("start_message_id", startMessageId)
            .with("fetched_size", newMessages?.size ?: -1)
            .with("successful", resp.successful)
            .with("start_message_id_changed", hasChange)
            .track()

        // A failed call, an empty page or a moved list all give NoChange, so no stale prepend
        // happens.
        if (!resp.successful || newMessages.isNullOrEmpty() || hasChange) {
            Log.d("HistoryLoader") { "loadUpdates: no new messages or fetch failed, successful=${resp.successful}" }
            return HistoryLoadResult.NoChange
        }

        Log.d("HistoryLoader") { "loadUpdates: success, fetched ${newMessages.size} messages" }
        // resp.data is non-null here because newMessages came from it and is non-empty.
        return HistoryLoadResult.Prepend(resp.data!!)
    }

    /**
     * 加载初始消息（从最新的消息开始）
     *
     * @param chatId 会话 ID
     * @param pageSize 每页消息数
     */
    suspend fun loadInitial(
        chatId: String,
        pageSize: Int = PAGE_SIZE
    ): KimiResponse<ListMessagesResponse>? {
        if (chatId.isEmpty()) return null

        Log.e("HistoryLoader") { "loadInitial: chatId=$chatId, pageSize=$pageSize" }

        // No direction or start id is set, so the service's default starting point is used.
        val request = ListMessagesRequest(
            chatId = chatId,
            pageSize = pageSize,
        )

        val rsp = chatService.listMessages(request)
        Log.d("HistoryLoader") {
            "loadInitial: data=${rsp.data} size=${rsp.data?.messages?.size}, nextToken=${rsp.data?.nextPageToken}"
        }

        return rsp
    }

    /**
     * 单次请求，获取指定消息之前的消息
     *
     * @param chatId 会话 ID
     * @param startMessageId 起始消息 ID（从该消息向前加载，不包含该消息本身）
     */
    private suspend fun loadPreviousPage(
        chatId: String,
        startMessageId: String
    ): ListMessagesResponse? {
        val request = ListMessagesRequest(
            chatId = chatId,
            pageSize = PAGE_SIZE,
            _direction = ListMessagesRequest.Direction.DIRECTION_BACKWARD,
            _startMessageId = startMessageId
        )

        // A failed call surfaces as null data; loadUntilEnough treats that as api_fail.
        val rsp = chatService.listMessages(request)
        return rsp.data
    }

    /**
     * 保证获取到最老的消息，或最终新的消息至少达到指定值
     *
     * 通过多次调用 loadPreviousPage，最多加载10页，直到达到目标数量或加载失败
     *
     * @param chatId 会话 ID
     * @param startMessageId 起始消息 ID（从该消息向前加载，不包含该消息本身）
     * @param messages 当前消息列表
     * @return 合并后的响应，如果未加载到任何消息则返回null
     */
    private suspend fun loadUntilEnough(
        chatId: String,
        startMessageId: String,
        messages: List<MessageItem>
    ): ListMessagesResponse? {
        if (chatId.isEmpty()) return null

        // Stays null until the first non-empty page, which is why the method can return null.
        var finalResp: ListMessagesResponse? = null
        var currentStartId = startMessageId
        var loadCount = 0
        var endBy = ""

        val uiMessageSizeBeforeLoad = messages.filterUiMessages(getFilterType()).size
        var uiMessageSize = uiMessageSizeBeforeLoad

        Log.d("HistoryLoader") {
            "loadUntilEnough: start, startId=$currentStartId"
        }

        // At most 10 requests per call, whatever the UI count.
        while (loadCount < 10) {
            // Checks the oldest message so far, from the fetched pages if there are any, otherwise
            // from the caller's list.
            if (!canLoadMore(chatId, messages + finalResp.toMessageItemList())) {
                endBy = "cannot_load_more"
                break
            }

            loadCount++

            val response = loadPreviousPage(chatId, currentStartId)
            if (response == null) {
                endBy = "api_fail"
                break
            }

            if (response.messages.isEmpty()) {
                endBy = "no_messages"
                break
            }

            finalResp = appendResp(finalResp, response)
            // The next request continues from the oldest message just received.
            currentStartId = response.messages.last().id

            uiMessageSize =
                (messages + finalResp.toMessageItemList()).filterUiMessages(getFilterType()).size
            // Counts only the gain. For example, starting with 5 UI messages, a page bringing the
            // total to 17 gives delta 12 and the loop goes on; a next page reaching 26 gives 21,
            // which ends it at the default 20.
            val delta = uiMessageSize - uiMessageSizeBeforeLoad
            if (delta >= minimumUiMessages) {
                endBy = "enough_ui"
                break
            }
        }

        Log.e("HistoryLoader") {
            "loadUntilEnough: endBy=$endBy, loadCount=$loadCount, uiSize($uiMessageSizeBeforeLoad->$uiMessageSize), respSize=${finalResp?.messages?.size}"
        }

        return finalResp
    }

    /**
     * 是否可以继续加载更多消息（向前加载历史）
     */
    private fun canLoadMore(chatId: String, messages: List<MessageItem>): Boolean {
        // 最后一条消息的数据
        val lastMsgData = messages.lastOrNull() ?: return false

        // 如果没有父消息 ID，说明已读取到根节点
        if (lastMsgData.data.parentId.isEmpty()) return false

        // Only a user or assistant message with a set status counts as a valid place to continue
        // paging from.
        val lastRole = lastMsgData.isUser() || lastMsgData.isAssistant()
        val isValidStatus = lastMsgData.data.status != MessageStatus.MESSAGE_STATUS_UNSPECIFIED
        return lastRole
            && isValidStatus
            && lastMsgData.data.id != chatId /*避免读取根消息*/
    }

    private fun appendResp(
        resp: ListMessagesResponse?,
        newResp: ListMessagesResponse
    ): ListMessagesResponse {
        // The older page goes after the accumulated one, and the newest request's token is kept.
        val r = if (resp != null) {
            resp.copy(
                newResp.nextPageToken,
                resp.messages + newResp.messages
            )
        } else {
            newResp
        }
        return r
    }

    /**
     * A null response maps to an empty list, so callers can concatenate without null checks.
     */
    private fun ListMessagesResponse?.toMessageItemList() =
        this?.messages?.map { MessageItem(it) } ?: emptyList()

    /**
     * type is a fixed label per variant, and resp is the payload the caller applies.
     */
    sealed class HistoryLoadResult(open val resp: ListMessagesResponse, val type: String) {
        data class Replace(override val resp: ListMessagesResponse) :
            HistoryLoadResult(resp, "replace")

        data class Prepend(override val resp: ListMessagesResponse) :
            HistoryLoadResult(resp, "prepend")

        data class Append(override val resp: ListMessagesResponse) :
            HistoryLoadResult(resp, "append")

        // Carries an empty response so every variant exposes a non-null resp.
        object NoChange : HistoryLoadResult(ListMessagesResponse(), "no_change")
    }
}
