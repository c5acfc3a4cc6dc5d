/*
 * Mutable builder seeded from an existing request's chat id; build() makes a new request from it.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

class ListArtifactsRequestBuilder(request: ListArtifactsRequest = ListArtifactsRequest()) {
    /**
     * Any CharSequence is accepted here, and build() stores it through toString().
     */
    var chatId: CharSequence = request.chatId

    fun build(): ListArtifactsRequest =
        ListArtifactsRequest(
          chatId = chatId.toString(),
        )
}
