package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.community.ui.detail.RecommendCommentPlaceHolder
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel.CommunityMomentDetailModel
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.ui.toPx

/**
 * Placeholder shown in place of recommended comments.
 */
internal val recommendPlaceholderSlot: @Composable AnimatedVisibilityScope.() -> Unit = {
    RecommendCommentPlaceHolder()
}

/*
 * 评论 Tab 末尾的占位项，评论准备好显示后带动画展开
 */
fun LazyListScope.listItemRecommendPlaceholder(
    pagerState: PagerState,
    lazyListState: LazyListState,
    model: CommunityMomentDetailModel
) {
    item(key = "recommend_placeholder") {
        // Off the comment tab the item still exists under its key but emits nothing, so switching
        // tabs does not change the list's keys.
        if (pagerState.currentPage != CommunityMomentDetailViewModel.TAB_COMMENT) {
            return@item
        }
        val windowH = kimiWindowSize.heightDp.toPx()
        // derivedStateOf re-evaluates only when the list layout changes, and the window height is
        // captured once when the item is first composed.
        val showFakeHolder = remember {
            derivedStateOf { isCommentsReadyToDisplay(model, lazyListState, windowH) }
        }
        AnimatedVisibility(
            visible = showFakeHolder.value,
            enter = fadeIn() + expandVertically(expandFrom = Alignment.Top),
            exit = fadeOut() + shrinkVertically()
        ) {
        }
    }
}

// 计算评论是否已准备好显示
fun isCommentsReadyToDisplay(
    model: CommunityMomentDetailModel,
    state: LazyListState,
    windowHeightPx: Float
): Boolean {
    // 首先检查基本条件：有评论且预设评论数量足够
    val hasComments = model.commentsState.pageStat.commentNum > 0 &&
            model.momentState.moment.commentPresetsList.size >= 3

    // takeIf avoids last() throwing on an empty visible-items list.
    val lastVisibleItem =
        state.layoutInfo.visibleItemsInfo
            .takeIf { it.isNotEmpty() }
            ?.last()

    // The item is ready only when the comment conditions hold and the list has scrolled past index
    // 6, or index 6 starts within 100 px of the window bottom. For example, with a 2000 px window,
    // index 6 at offset 1900 qualifies. An empty visible list yields false.
    return hasComments && (lastVisibleItem?.let { lastItem ->
        lastItem.index > 6 ||
                (lastItem.index == 6 && lastItem.offset <= (windowHeightPx - 100))
    } ?: false)
}
