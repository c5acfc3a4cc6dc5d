/*
 * Edits a copy of a request's chat IDs, then build() turns the current list into a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class BatchDeleteChatsRequestBuilder(request: BatchDeleteChatsRequest = BatchDeleteChatsRequest()) {
    /**
     * A separate copy, so edits here never change the source request.
     */
    var chatIds: MutableList<String> = request.chatIds.toMutableList()

    fun build(): BatchDeleteChatsRequest = BatchDeleteChatsRequest(
        chatIds = chatIds.toList(),
    )
}
