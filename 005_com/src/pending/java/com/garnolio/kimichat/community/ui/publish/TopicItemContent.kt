/*
 * Renders the recommended topic at a list index as a topic button, always marked selected, in
 * primary label and background colors. A click first passes the topic to the callback and then
 * logs the click through the topic tracker.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.community.ui.widget.TopicButton
import com.garnolio.kimichat.theme.KimiComposeTheme

private class TopicItemContent(
    private val items: List<HashtagItem>,
    private val recommentTopicClick: (HashtagItem) -> Unit,
) {

    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, and the topic's name becomes the button label.
        items[index].let { topic ->
            TopicButton(
                topic.name,
                KimiComposeTheme.colors.labelsPrimary,
                KimiComposeTheme.colors.bgPrimary,
                selected = true,
                onClick = {
                    recommentTopicClick(topic)
                    CommunityTopicTracker.publishHashtagButtonClick(topic)
                },
            )
        }
    }
}
