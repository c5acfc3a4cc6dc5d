/*
 * Scrolls the chat list to the item and pixel offset stored in model.scrollOffset, then clears
 * that request unless the reference panel in ragRefState is shown.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log

private suspend fun scrollToItemIndex(
    model: ChatModel,
    listState: LazyListState
) {
    var offset = 0
    val itemIndex = model.scrollOffset.itemIndex
    val animateTo = model.scrollOffset.animateTo
    // If the target item is visible, the stored offset is reduced by the item's current offset;
    // stored 100 with the item at 40 gives 60. Otherwise the stored offset is used as is.
    listState.layoutInfo.visibleItemsInfo.firstOrNull { info ->
        info.index == itemIndex
    }?.let {
        offset = model.scrollOffset.offset - it.offset
    } ?: run {
        offset = model.scrollOffset.offset
    }

    // A negative itemIndex means no request is pending.
    if (itemIndex >= 0) {
        Log.e("KimiLog") {
            "scrollToItemIndex : $itemIndex, offset: $offset, animateTo: $animateTo, ${model.ragRefState.show}, canscrollbaword:${listState.canScrollBackward}, ${listState.canScrollForward}"
        }
        if (!animateTo) {
            listState.scrollToItem(index = itemIndex, scrollOffset = offset)
        } else {
            listState.animateScrollToItem(index = itemIndex, scrollOffset = offset)
        }

    }
    if (!model.ragRefState.show) {
        // The request stays in place while the panel is shown; otherwise it is reset to index -1,
        // offset 0 and no animation.
        model.scrollOffset = model.scrollOffset.copy(itemIndex = -1, offset = 0, false)
    }
}
