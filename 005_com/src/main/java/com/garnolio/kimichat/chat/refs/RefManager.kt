/*
 * Caches search-citation lookups for reference items and serves them to callers. For a message
 * still generating, getRefResult builds the answer from the message's own search chunks; otherwise
 * it reads refData, which request and reload fill. request fetches the item and its list
 * neighbours on mainScope, skipping any already present. requestRef runs the network call and
 * stores an Error or a Success.
 */
package com.garnolio.kimichat.chat.refs

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.launch

object RefManager {

    val chatService: ChatService = ChatService()

    /**
     * A missing key means never requested, and Requesting marks a fetch in flight. request skips
     * both cases.
     */
    private val refData: MutableMap<RefItem, RefResult> = kimiMutableStateMapOf()

    fun getRefResult(refItem: RefItem, messageItem: MessageItem): RefResult? {
        // 生成中的消息直接使用消息自带的检索分片
        if (messageItem.isGenerating()) {
            // The chunk id is compared with refId as a string. If nothing matches, the Success
            // wraps a null base.
            val chunk = messageItem.data.refs.searchChunksList
                .firstOrNull { it.id == refItem.refId.toString() }
            return RefResult.Success(GetSearchCitationResponse(chunk?._base))
        }
        // Returns null until request or reload has stored a state for this item.
        return refData[refItem]
    }

    fun getRefData(refItem: RefItem, messageItem: MessageItem): GetSearchCitationResponse? {
        // Both Requesting and Error give null here.
        return (getRefResult(refItem, messageItem) as? RefResult.Success)?.response
    }

    fun request(refItem: RefItem, messageItem: MessageItem, items: List<RefItem> = emptyList()) {
        if (messageItem.isGenerating()) return
        // For items [a, b, c, d] and refItem b, this fetches a, b and c. An item absent from
        // items, or the default empty list, fetches nothing.
        val neighbors = items.findNeighbors(refItem)
        mainScope.launch {
            neighbors.forEach {
                if (refData[it] == null) {
                    refData[it] = RefResult.Requesting
                    // Neighbours are fetched one after another. Each call suspends before the next
                    // is marked.
                    requestRef(it)
                }
            }
        }
    }

    fun reload(refItem: RefItem) {
        mainScope.launch {
            // This overwrites any stored result, even a Success, without checking for a fetch in
            // flight.
            refData[refItem] = RefResult.Requesting
            requestRef(refItem)
        }
    }

    private suspend fun requestRef(refItem: RefItem) {
        Log.d("RefManager") { "Requesting ref for item: ${refItem.pageIndex}" }
        val response = chatService.getSearchCitation(
            GetSearchCitationRequest(
                refItem.chatId,
                refItem.messageId,
                refItem.refId,
                refItem.refIndex + 1,
                refItem.blockId,
            )
        )
        // An unsuccessful response with an empty message is still stored as a Success holding
        // response.data.
        if (response.message.isNotEmpty() && !response.successful) {
            refData[refItem] = RefResult.Error(response.message)
        } else {
            refData[refItem] = RefResult.Success(response.data)
        }
        Log.d("RefManager") { "Received ref for item: ${refItem.pageIndex}, result: ${response.successful}" }
    }
}
