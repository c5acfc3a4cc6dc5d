/*
 * Copies a response's chat IDs into an editable list; build() copies that list again into a new
 * response.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class BatchDeleteChatsResponseBuilder(response: BatchDeleteChatsResponse = BatchDeleteChatsResponse()) {
    /**
     * Later changes to this list reach only responses built afterwards.
     */
    var chatIds: MutableList<String> = response.chatIds.toMutableList()

    fun build(): BatchDeleteChatsResponse = BatchDeleteChatsResponse(
        chatIds = chatIds.toList(),
    )
}
