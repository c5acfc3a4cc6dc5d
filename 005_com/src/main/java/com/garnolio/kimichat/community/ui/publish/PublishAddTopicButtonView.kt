/*
 * Reports a view event for the add-topic button to the topic tracker, using a hashtag item that
 * carries only a fixed name.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.community.track.CommunityTopicTracker

private fun publishAddTopicButtonView() {
    CommunityTopicTracker.publishHashtagButtonView(
        HashtagItem(
            name = "添加话题"
        )
    )
}
