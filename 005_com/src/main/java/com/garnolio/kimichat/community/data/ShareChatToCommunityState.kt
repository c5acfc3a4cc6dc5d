package com.garnolio.kimichat.community.data

import com.garnolio.kimi.proto.moment.v1.Moment

/**
 * A chat being shared to the community: the session it comes from, the messages picked for the
 * share (ids joined as one string) and, once published, the moment created for it. An empty
 * moment id means nothing has been published yet.
 */
data class ShareChatToCommunityState(
    val currentSessionId: String = "",
    val moment: Moment = Moment(),
    val selectedMessageIds: String = "",
)
