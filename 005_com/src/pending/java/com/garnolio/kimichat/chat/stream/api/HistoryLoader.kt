/*
 * Pages a chat's message history through ChatService.listMessages and keeps the latest loaded
 * response in lastResp, so later calls can resume from its nextPageToken. loadHistory fetches the
 * first page and, if it holds fewer than 20 UI-visible messages, keeps paging through
 * loadUntilEnough. loadMore continues from the cached token. When the cache no longer matches the
 * last message of the current list, loadMore instead reloads from the start with a larger page.
 * Two flags make loadMore skip while either load is running. loadMore also discards its result if
 * the list's last message changed during the fetch.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesResponse
import com.garnolio.kimichat.chat.extensions.filterUiMessages
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.track.Tracker

/**
 * getCurrentMessages supplies the message list as it is now, read at call time. minimumUiMessages
 * is how many new UI messages loadUntilEnough must gather before it stops.
 */
class HistoryLoader(
    private val chatService: ChatService,
    private val getCurrentMessages: () -> List<MessageItem>,
    private val minimumUiMessages: Int = MINIMUM_UI_MESSAGES_SIZE,
) {

    /**
     * Set only when a load returns data, and cleared by resetIfInvalid. Its last message id is
     * matched against the list, and its token resumes paging.
     */
    var lastResp: ListMessagesResponse? = null
        private set
    private var loadHistoryRequesting = false
    private var loadMoreRequesting = false

    /**
     * Compares the id of the cached response's last message with the id of the list's last
     * message. Two nulls (no cache and an empty list) count as a match. If the cache ends at "m5"
     * but the list ends at "m7", the cache is dropped, so loadMore reloads from the start.
     */
    fun resetIfInvalid(messages: List<MessageItem>) {
        val cacheLastId = lastResp?.messages?.lastOrNull()?.id
        val currentLastId = messages.lastOrNull()?.data?.id
        if (cacheLastId != currentLastId) {
            Log.e(TAG) { "resetIfInvalid: reset, cacheLastId=$cacheLastId, currentLastId=$currentLastId" }
            lastResp = null
        }
    }

    suspend fun loadHistory(chatId: String): KimiResponse<ListMessagesResponse>? {
        if (chatId.isEmpty()) return null
        // Set before the try so the finally block clears it even if loading throws.
        loadHistoryRequesting = true
        try {
        val firstResp = loadInitial(chatId)
        var targetResp = firstResp?.data

        val track = Tracker("android_tech_load_history")
            .with("list_size", getCurrentMessages().size)
            .with("first_size", firstResp?.data?.messages?.size ?: -1)
            .with("first_token", firstResp?.data?.nextPageToken.orEmpty())
        if (firstResp?.data != null) {
            val firstUiSize = filterUiMessages(firstResp.data!!.messages.map {
                MessageItem(it)
            }).size
            // Paging continues only when the first page has too few UI messages and its last item
            // passes canLoadMore. The extra pages start from the first page's token.
            if (firstUiSize < MINIMUM_UI_MESSAGES_SIZE && canLoadMore(
                    chatId,
                    firstResp.data!!.messages.map {
                        MessageItem(
                            it
                        )
                    })
            ) {
                val moreResp = loadUntilEnough(chatId, firstResp.data)
                moreResp?.let {
                    // The first page's messages come first, then the extra pages. The merged copy
                    // takes nextPageToken from the extra pages, so the token points past the last
                    // loaded page.
                    targetResp = it.copy(messages = firstResp.data!!.messages + it.messages)
                }
                track.with("more_size", moreResp?.messages?.size ?: -1)
                    .with("more_token", moreResp?.nextPageToken.orEmpty())
            }
        }
        // A failed first load leaves the previous cache in place.
        if (targetResp != null) lastResp = targetResp
        track.with("result_size", targetResp?.messages?.size ?: -1).track()
        // Keeps the original response wrapper but swaps in the merged data. Returns null when
        // loadInitial returned null.
        return firstResp?.copy(data = targetResp)
        } finally {
            loadHistoryRequesting = false
        }
    }

    /**
     * Replace carries a list reloaded from the start. Append carries only the newly fetched pages
     * from loadUntilEnough. NoChange carries an empty response.
     */
    sealed class HistoryLoadResult(open val resp: ListMessagesResponse, val type: String) {
        data class Replace(override val resp: ListMessagesResponse) :
            HistoryLoadResult(resp, "replace")

        data class Append(override val resp: ListMessagesResponse) :
            HistoryLoadResult(resp, "append")

        object NoChange : HistoryLoadResult(ListMessagesResponse(), "no_change")
    }

    suspend fun loadMore(chatId: String): HistoryLoadResult {
        if (chatId.isEmpty()) return HistoryLoadResult.NoChange
        Log.d(TAG) { "loadMore: start" }
        if (isRequesting()) {
            Log.d(TAG) { "loadMore: requesting → skip" }
            return HistoryLoadResult.NoChange
        }
        val cacheResp = lastResp
        val currentMessages = getCurrentMessages()
        // Skips when the list's last item cannot anchor paging, or when a cached response exists
        // with an empty token, meaning the end was reached.
        if (!canLoadMore(chatId, currentMessages) ||
            (cacheResp != null && cacheResp.nextPageToken.isNullOrEmpty())
        ) {
            Log.d(TAG) { "loadMore: cannot load more → skip" }
            return HistoryLoadResult.NoChange
        }
        val track = Tracker("android_tech_load_more")
            .with("list_size", currentMessages.size)
            .with("has_last_resp", lastResp != null)
            .with("last_id", currentMessages.lastOrNull()?.data?.id.orEmpty())
            .with("last_id_same", currentMessages.lastOrNull()?.data?.id == lastResp?.messages?.lastOrNull()?.id)
            .with("last_resp_token", lastResp?.nextPageToken.orEmpty())
        val lastIdBefore = currentMessages.lastOrNull()?.data?.id.orEmpty()

        resetIfInvalid(currentMessages)
        val pageSize = PAGE_SIZE
        loadMoreRequesting = true
        // lastResp is read after resetIfInvalid, so this branch runs when there was no cached
        // response to begin with or when resetIfInvalid cleared it.
        if (lastResp == null) {
            Log.w(TAG) { "loadMore: pageToken invalid after reset, reload from start" }
            val newResp = try {
                // The request asks for the shown count plus one page. With 30 messages and
                // PAGE_SIZE 100, it asks for 130, so one reload covers what is displayed plus a
                // page.
                loadInitial(
                    chatId,
                    currentMessages.size + pageSize
                )?.data
            } finally {
                // Cleared in finally so a thrown request cannot leave loadMore blocked.
                loadMoreRequesting = false
            }
            return if (newResp == null) {
                Log.d(TAG) { "loadMore: fallback loadInitial() failed" }
                HistoryLoadResult.NoChange
            } else {
                lastResp = newResp
                Log.d(TAG) { "loadMore: fallback reload success, size=${newResp.messages.size}, nextToken=${newResp.nextPageToken}" }
                track.with("result_type", "replace")
                    .with("result_size", newResp.messages.size)
                    .with("result_token", newResp.nextPageToken)
                    .track()
                HistoryLoadResult.Replace(newResp)
            }
        }
        val result = try {
            // Reaching this line means lastResp survived resetIfInvalid. The loop resumes from
            // cacheResp's token and counts its UI messages as the baseline.
            loadUntilEnough(chatId, cacheResp)
        } finally {
            loadMoreRequesting = false
        }
        return if (result == null) {
            Log.d(TAG) { "loadMore: no more response (loadUntilEnough returned null)" }
            HistoryLoadResult.NoChange
        } else {
            track.with("result_type", "append")
                .with("result_size", result.messages.size)
                .with("result_token", result.nextPageToken)
            val lastIdAfter = getCurrentMessages().lastOrNull()?.data?.id.orEmpty()
            // If the list's last id moved while loading, the pages are dropped and lastResp stays
            // unchanged.
            if (lastIdBefore != lastIdAfter) {
                Log.d(TAG) { "loadMore: aborted, message list changed during loadMore (before=$lastIdBefore, after=$lastIdAfter)" }
                track.with("last_message_changed", true).track()
                HistoryLoadResult.NoChange
            } else {
                lastResp = result
                Log.d(TAG) { "loadMore: append success, merged=${result.messages.size}, nextToken=${result.nextPageToken}" }
                track.track()
                HistoryLoadResult.Append(result)
            }
        }
    }

    /**
     * Sends no page token, so the server returns the newest page. The full KimiResponse is
     * returned, and null only for an empty chatId.
     */
    suspend fun loadInitial(
        chatId: String,
        pageSize: Int = PAGE_SIZE,
    ): KimiResponse<ListMessagesResponse>? {
        if (chatId.isEmpty()) return null
        Log.e(TAG) { "loadInitial: chatId=$chatId, pageSize=$pageSize" }
        val response = chatService.listMessages(
            ListMessagesRequest(
                chatId,
                pageSize
            )
        )
        val messages = response.data
        Log.d(TAG) { "loadInitial: data=$messages size=${messages?.messages?.size}, nextToken=${messages?.nextPageToken}" }
        return response
    }

    private suspend fun loadNextPage(
        chatId: String,
        pageToken: String,
    ): ListMessagesResponse? {
        val request = ListMessagesRequest(
            chatId,
            PAGE_SIZE,
            pageToken
        )
        val response = chatService.listMessages(request)
        // Only the data is returned, so a failed call shows up as null and ends loadUntilEnough
        // with "api_fail".
        return response.data
    }

    /**
     * 持续加载后续分页，直到新增的 UI 消息足够、没有 token、无法继续加载或达到次数上限；
     * 只返回新加载的分页，不包含传入的 response
     */
    private suspend fun loadUntilEnough(
        chatId: String,
        response: ListMessagesResponse? = lastResp,
    ): ListMessagesResponse? {
        if (chatId.isEmpty()) return null

        val messages = response.toMessageItemList()

        var result: ListMessagesResponse? = null
        var nextToken = response?.nextPageToken.orEmpty()
        var reachMax = false
        var count = 0
        var error = ""
        // The baseline comes from the passed-in response, so the threshold counts only newly
        // loaded UI messages. With a baseline of 5 and a minimum of 20, the loop stops once the
        // combined count reaches 25.
        val firstUiMessageSize = filterUiMessages(messages).size
        var uiMessageSize = firstUiMessageSize
        Log.d(TAG) { "loadUntilEnough: start, nextToken=$nextToken, initialSize=${messages.size}" }
        // At most 10 pages per call. Each round re-checks canLoadMore on the last item of the
        // combined list.
        while (!reachMax && count < 10) {
            if (!canLoadMore(
                    chatId,
                    messages + result.toMessageItemList()
                )
            ) {
                error = "cannot_load_more"
                break
            }
            count++
            val newResult = loadNextPage(chatId, nextToken)
            if (newResult == null) {
                error = "api_fail"
                break
            } else {
                // Pages accumulate in arrival order, and the newest page's token replaces the
                // previous one.
                result = appendResp(result, newResult)
                nextToken = newResult.nextPageToken
                uiMessageSize =
                    filterUiMessages(messages + result.toMessageItemList()).size
                reachMax = (uiMessageSize - firstUiMessageSize) >= minimumUiMessages
                if (reachMax) {
                    error = "enough_ui"
                    break
                }
                if (nextToken.isEmpty()) {
                    error = "no_token"
                    break
                }
            }
        }
        Log.e(TAG) { "loadUntilEnough: endBy=$error, loadCount=$count, uiSize($firstUiMessageSize->$uiMessageSize), respSize=${result?.messages?.size}, nextToken=${result?.nextPageToken}" }
        // Null when canLoadMore fails or the first request fails before any page arrives.
        return result
    }

    private fun canLoadMore(
        chatId: String,
        messages: List<MessageItem>,
    ): Boolean {
        // An empty list cannot be paged. Otherwise the last item needs a non-empty parentId, a
        // user or assistant role, a specified status, and an id different from chatId.
        val lastItem = messages.lastOrNull() ?: return false
        return lastItem.data.parentId.isNotEmpty() &&
                (lastItem.isUser() || lastItem.isAssistant()) &&
                lastItem.data.status != MessageStatus.MESSAGE_STATUS_UNSPECIFIED &&
                lastItem.data.id != chatId
    }

    private fun appendResp(
        cache: ListMessagesResponse?,
        newResp: ListMessagesResponse,
    ): ListMessagesResponse {
        // With no cache, the new page is returned as is.
        return cache?.copy(
            nextPageToken = newResp.nextPageToken,
            messages = cache.messages + newResp.messages
        ) ?: newResp
    }

    private fun ListMessagesResponse?.toMessageItemList(): List<MessageItem> {
        return this?.messages?.map { MessageItem(it) } ?: emptyList()
    }

    private fun isRequesting(): Boolean {
        return loadMoreRequesting || loadHistoryRequesting
    }

    companion object {
        private const val TAG = "HistoryLoader"

        const val KEY_PAGE_SIZE = "key_page_size_messages"

        /**
         * Read once when the class is initialised, defaulting to 100 when the key is unset.
         */
        val PAGE_SIZE = KimiKV.default.getInt(KEY_PAGE_SIZE, 100)

        /**
         * Twice the page size, so 200 with the default.
         */
        val DB_LIST_SIZE = PAGE_SIZE * 2

        /**
         * Used directly by loadHistory's first-page check and as the default for
         * minimumUiMessages.
         */
        const val MINIMUM_UI_MESSAGES_SIZE = 20
    }
}
