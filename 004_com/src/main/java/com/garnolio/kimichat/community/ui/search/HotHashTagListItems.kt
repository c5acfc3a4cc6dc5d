package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffect
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.common.log.Log

internal fun LazyListScope.hotHashTags(
    items: List<HashtagItem>,
    onClick: (HashtagItem?) -> Unit,
) = items(
    items = items,
    key = { it.id },
) { item ->
    DisposableEffect(item.id) {
        printDebug { "\uD83D\uDC1B âž¤ hotHashTags Added $item" }
        onDispose { printDebug { "\uD83D\uDC1B âž¤ hotHashTags Removed $item" } }
    }
    HotHashTag(topic = item, onClick = onClick)
}

/** Debug log of the hot hashtag list; the message is built only when debug logging is on. */
private fun printDebug(msg: () -> String) {
    Log.d("CommunitySearch", msg = msg)
}
