/*
 * Applies the scroll request stored in model.scrollOffset to a LazyListState, jumping or animating
 * to the stored item, then clears the request unless ragRefState is showing.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log

internal suspend fun scrollToModelOffset(
    model: ChatModel,
    listState: LazyListState
) {
    val scrollToItemIndex = model.scrollOffset.itemIndex
    val visibileItems = listState.layoutInfo.visibleItemsInfo
    val targetItem = visibileItems.find { it.index == scrollToItemIndex }
    // When the target item is visible, its current offset is subtracted, so a stored 40 with the
    // item at 10 gives 30; otherwise the stored offset is used unchanged.
    val offset = targetItem?.run {
        model.scrollOffset.offset - targetItem.offset
    } ?: model.scrollOffset.offset
    val animateTo = model.scrollOffset.animateTo

    // An itemIndex of -1, the value written below, means no pending request, so nothing scrolls.
    if (scrollToItemIndex >= 0) {
        Log.e("ScrollToModelOffset") { "scrollToItemIndex : $scrollToItemIndex, offset: $offset, animateTo: $animateTo, ${model.ragRefState.show}, canscrollbaword:${listState.canScrollBackward}, ${listState.canScrollForward}" }
        if (!animateTo) {
            listState.scrollToItem(scrollToItemIndex, offset)
        } else {
            listState.animateScrollToItem(scrollToItemIndex, offset)
        }
    }

    if (!model.ragRefState.show) { // 一次性的！
        model.scrollOffset = model.scrollOffset.copy(itemIndex = -1, offset = 0, animateTo = false)
    }
}
