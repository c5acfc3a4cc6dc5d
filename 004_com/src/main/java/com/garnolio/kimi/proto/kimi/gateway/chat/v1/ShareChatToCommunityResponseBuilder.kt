/*
 * Builder that opens a present share as a nested builder and builds it back, keeping null when
 * none was set.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder

class ShareChatToCommunityResponseBuilder(response: ShareChatToCommunityResponse = ShareChatToCommunityResponse()) {
    var _share: ChatShareBuilder? = response._share?.let { it.newBuilder() }

    fun build(): ShareChatToCommunityResponse =
        ShareChatToCommunityResponse(
            _share = _share?.build(),
        )
}
