package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.garnolio.kimi.proto.moment.v1.HashtagItem

class HotHashTagItemContent(
    private val items: List<Any?>,
    private val onClick: (HashtagItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast assumes every entry in items is a HashtagItem; any other type throws here.
        val item = items[index] as HashtagItem
        val topicId = item.id
        // The view effect is remembered per topic.
        val viewEffect = remember(item) { HotHashTagViewEffect(item) }
        // Keying on topicId restarts the effect, and so sends the view event again, whenever
        // the topic id at this position changes.
        DisposableEffect(topicId, viewEffect)
        HotHashTag(item, onClick)
    }
}
