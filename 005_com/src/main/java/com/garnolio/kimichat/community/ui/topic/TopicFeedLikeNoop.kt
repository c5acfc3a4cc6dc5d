/*
 * Ignores the feed and message passed in after a like action and simply returns Unit.
 */
package com.garnolio.kimichat.community.ui.topic

import com.garnolio.kimi.proto.moment.v1.Feed

// いいね操作に渡す、何もしないコールバック。
internal object TopicFeedLikeNoop : kotlin.jvm.functions.Function2<Feed?, String?, Unit> {
    override fun invoke(feed: Feed?, message: String?) = Unit
}
