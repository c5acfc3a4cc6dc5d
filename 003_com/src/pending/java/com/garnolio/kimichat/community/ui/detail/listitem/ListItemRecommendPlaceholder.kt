/*
 * Adds a lazy-list item that expands and fades in only once the moment has comments and the list
 * is scrolled far enough. A derived state reads the list's layout info through
 * isCommentsReadyToDisplay, so the item recomposes only when that boolean flips.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.ui.toPx

fun LazyListScope.listItemRecommendPlaceholder(lazyListState: LazyListState, model: CommunityMomentDetailViewModel.CommunityMomentDetailModel) {
    item(key = "recommend_placeholder") {
        // The window height is converted to pixels so it can be compared directly with the pixel
        // offsets in the list's layout info.
        val windowHeightPx = getKimiWindowSize().heightDp.toPx()
        val isReadyToDisplay = remember {
            derivedStateOf {
                isCommentsReadyToDisplay(
                    model,
                    lazyListState,
                    windowHeightPx
                )
            }
        }
        // The item grows downward from its top edge when shown and shrinks away when hidden.
        AnimatedVisibility(
            visible = isReadyToDisplay.value,
            enter = fadeIn() + expandVertically(expandFrom = Alignment.Top),
            exit = fadeOut() + shrinkVertically(),
            content = {}
        )
    }
}

fun isCommentsReadyToDisplay(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    lazyListState: LazyListState,
    windowHeightPx: Float
): Boolean {
    // Both conditions must hold: the comment count must be positive and there must be at least
    // three comment presets.
    val hasComments = model.commentsState.pageStat.commentNum > 0 && model.momentState.moment.commentPresetsList.size >= 3

    val visibleItemsInfo = lazyListState.layoutInfo.visibleItemsInfo

    // Gives true when the last visible item is past index 6, or is index 6 starting at least 100
    // px above the window bottom. For example, with a 2000 px window, index 6 at offset 1850
    // passes and index 6 at offset 1950 fails.
    return hasComments && visibleItemsInfo.isNotEmpty() && (visibleItemsInfo.last().index > 6 || (visibleItemsInfo.last().index == 6 && (visibleItemsInfo.last().offset <= windowHeightPx - 100)))
}
