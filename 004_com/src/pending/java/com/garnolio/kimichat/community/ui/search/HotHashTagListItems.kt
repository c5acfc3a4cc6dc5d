package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffect
import com.garnolio.kimi.proto.moment.v1.HashtagItem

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
    HotHashTag(item = item, onClick = onClick)
}
