/*
 * Mutable builder for ReplayChatShareStreamRequest. build() turns the text fields into strings and
 * leaves null optionals null, so unset fields stay unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ReplayChatShareStreamRequestBuilder(request: ReplayChatShareStreamRequest = ReplayChatShareStreamRequest()) {
    var shareId: CharSequence = request.shareId
    var _msgId: CharSequence? = request._msgId
    var _eventOffset: Int? = request._eventOffset

    fun build(): ReplayChatShareStreamRequest = ReplayChatShareStreamRequest(
        shareId = shareId.toString(),
        _msgId = _msgId?.toString(),
        _eventOffset = _eventOffset
    )
}
