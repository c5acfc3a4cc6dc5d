/*
 * Scrolls the chat list to the item index and pixel offset stored in model.scrollOffset, either
 * instantly or animated depending on its animateTo flag. It then clears that request unless
 * model.ragRefState.show is true.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log

suspend fun applyScrollOffset(model: ChatModel, listState: LazyListState) {
    val scrollToItemIndex = model.scrollOffset.itemIndex
    // If the target item is on screen, its current offset is subtracted. For example, a stored
    // offset of 120 with the item at 40 gives 80.
    val item = listState.layoutInfo.visibleItemsInfo.find { it.index == scrollToItemIndex }
    // Relative to the item's current position when it is visible
    var targetOffset = if (item != null) (model.scrollOffset.offset - item.offset)
    else model.scrollOffset.offset
    val animateTo = model.scrollOffset.animateTo
    // A negative index means there is no pending request, so nothing scrolls.
    if (scrollToItemIndex >= 0) {
        Log.e("KimiLog") { "scrollToItemIndex : $scrollToItemIndex, offset: $targetOffset, animateTo: $animateTo, ${model.ragRefState.show}, canscrollbaword:${listState.canScrollBackward}, ${listState.canScrollForward}" }
        if (!animateTo) {
            listState.scrollToItem(scrollToItemIndex, targetOffset)
        } else {
            listState.animateScrollToItem(
                scrollToItemIndex,
                targetOffset
            )
        }
    }
    // While ragRefState.show is true, the request is kept and applies again on every call.
    if (!model.ragRefState.show) {
        model.scrollOffset = model.scrollOffset.copy(-1, 0, false)
    }
}
