/*
 * Builds a lazy-list item lambda that looks up the hashtag at each index and renders it as a
 * TopicButton in primary label and background colors.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.community.ui.widget.TopicButton
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Each index must lie within items, or the lookup throws; the click lambda is remembered per
 * callback and item, so it stays stable across recompositions.
 */
internal fun topicItemContent(
    items: List<HashtagItem>,
    recommentTopicClick: (hashaTag: HashtagItem) -> Unit
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val item = items[index]
    TopicButton(
        item.name,
        KimiComposeTheme.colors.labelsPrimary,
        KimiComposeTheme.colors.bgPrimary,
        true, remember(recommentTopicClick, item) {
            { recommentTopicClick(item) }
        }
    )
}
