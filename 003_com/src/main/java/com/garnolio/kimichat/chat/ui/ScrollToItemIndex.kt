/*
 * Scrolls a lazy list to the item index and offset stored in the model's scrollOffset, animated or
 * not as that value says, then clears the stored target unless ragRefState.show is set. A stored
 * index below zero skips the scroll but still lets the clearing step run.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log

internal suspend fun scrollToItemIndex(model: ChatModel, listState: LazyListState) {
    val realIndex = model.scrollOffset.itemIndex
    val visibleItem = listState.layoutInfo.visibleItemsInfo.find { it.index == realIndex }
    // When the target item is laid out on screen, its current offset is subtracted from the stored
    // offset; for example, a stored 100 with the item at 40 scrolls with 60. Otherwise the stored
    // offset is used as is.
    val visibleOffset = if (visibleItem != null) {
        model.scrollOffset.offset - visibleItem.offset
    } else {
        model.scrollOffset.offset
    }
    val animateTo = model.scrollOffset.animateTo
    // A negative index, such as the -1 written below, means there is no pending target, so nothing
    // scrolls.
    if (realIndex >= 0) {
        Log.e("KimiLog") {
            "scrollToItemIndex : $realIndex, offset: $visibleOffset, " +
                    "animateTo: $animateTo, " +
                    "${model.ragRefState.show}, " +
                    "canscrollbaword:${listState.canScrollBackward}, ${listState.canScrollForward}"
        }
        if (animateTo) {
            listState.animateScrollToItem(realIndex, visibleOffset)
        } else {
            listState.scrollToItem(realIndex, visibleOffset)
        }
    }
    // The reset to -1, 0 and false makes later calls no-ops; while ragRefState.show is true the
    // target is kept, so a later call scrolls to it again.
    if (!model.ragRefState.show) {
        model.scrollOffset = model.scrollOffset.copy(itemIndex = -1, offset = 0, animateTo = false)
    }
}
