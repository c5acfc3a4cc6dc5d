package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimi.proto.moment.v1.CommentPermission
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel.CommunityMomentDetailModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.community.ui.detail.SimilarMomentsGrid
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiTab
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.topbar.KimiTabRowHeight
import com.garnolio.kimichat.ui.toDp
import java.util.HashMap
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.relate_moments
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Title section showing comments and similar moments headers.
 */
internal val commentsAndSimilarMomentsTitleSlot: @Composable LazyItemScope.() -> Unit = {
    CommentsAndSimilarMomentsTitle()
}

/**
 * Empty slot for tab indicator.
 */
internal val emptyTabIndicatorSlot: @Composable TabIndicatorScope.() -> Unit = {}

/**
 * Empty slot for comments and similar moments.
 */
internal val emptyComposableSlot: @Composable (() -> Unit) = {}

fun LazyListScope.listItemSimilarMomentsTitle(uiState: MomentDetailUIState) {
    // The key comes from similarHeaderKey so the bottom list item can find this header among the
    // outer list's visible items by key.
    item(key = similarHeaderKey(uiState.model.momentState.feedId)) {
        CommentsAndSimilarMomentsTitle()
    }
}

// Lazy list key of the similar-moments header item
fun similarHeaderKey(feedId: String): String = "$feedId-simular-header"

fun LazyListScope.listItemSimilarMoments(
    uiState: MomentDetailUIState,
    commentMoreMap: HashMap<String, MutableIntState>,
    pagerState: PagerState,
    error: String = "",
    isRefreshing: Boolean = false,
    outerListState: LazyListState,
    reload: (tab: Int) -> Unit,
) {
    val model = uiState.model
    item(key = "${model.momentState.feedId}-detail-bottom-list") {
        // derivedStateOf re-evaluates only when the outer list's first visible index or layout
        // changes, so this item recomposes only when the reached flag flips, not on every scroll
        // frame.
        val isSimilarHeaderReached by remember {
            derivedStateOf {
                val firstVisible = outerListState.firstVisibleItemIndex
                // If the header item is not in the visible items, headerIndex falls back to
                // Int.MAX_VALUE, so the header counts as not reached. Once it scrolls off the top,
                // firstVisibleItemIndex passes its index and it counts as reached.
                val headerIndex =
                    outerListState.layoutInfo.visibleItemsInfo.find { it.key == similarHeaderKey(model.momentState.feedId) }?.index
                        ?: Int.MAX_VALUE
                firstVisible >= headerIndex
            }
        }
        val currentModel = uiState.model
        val coroutineScope = rememberCoroutineScope()

        // The height is the bottom list height minus 36dp, which matches the minimum height of the
        // similar-moments title row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(currentModel.bottomListHeight.toDp() - 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Remembered without keys, so the connection keeps the first coroutine scope and the
            // first outer list state; it reads isSimilarHeaderReached through the delegate, so it
            // always sees the current value.
            val nestedScrollConnection =
                remember {
                    object : NestedScrollConnection {
                        /**
                         * Returning the whole available offset consumes the upward scroll, so the
                         * inner grid never moves while the outer list is being pushed. Downward
                         * scrolls and scrolls after the header is reached return zero and go to
                         * the inner content first.
                         */
                        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                            // Until the similar header reaches the top, upward scrolls move the outer list
                            if (!isSimilarHeaderReached && available.y < 0) {
                                // scrollBy is a suspend call, so it is launched; the offset is
                                // negated because an upward finger drag has a negative y, while
                                // the outer list needs a positive delta to advance.
                                coroutineScope.launch {
                                    outerListState.scrollBy(-available.y)
                                }
                                return available
                            }
                            return Offset.Zero
                        }
                    }
                }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .nestedScroll(nestedScrollConnection),
                contentAlignment = Alignment.TopStart,
            ) {
                // Remembered on reload so SimilarMoments gets a stable callback and does not
                // recompose just because a new lambda was made.
                val onViewAll = remember(reload) {
                    {
                        reload(CommunityMomentDetailViewModel.TAB_SIMILAR_MOMENTS)
                    }
                }
                SimilarMoments(
                    model = currentModel,
                    uiState = uiState,
                    noMoreContent = currentModel.noMoreSimilarMoments,
                    isLoadingMore = currentModel.isLoadingMoreSimilarMoments,
                    isRefreshing = isRefreshing,
                    reload = onViewAll
                )
            }
        }
    }
}

@Composable
fun CommentsAndSimilarMomentsTab(pagerState: PagerState) {
    val scope = rememberCoroutineScope()
    SecondaryScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier
            .height(KimiTabRowHeight()),
        edgePadding = 8.dp,
        containerColor = Color.Transparent,
        contentColor = KimiComposeTheme.colors.textPrimary,
        indicator = {

        },
        divider = {},
        minTabWidth = 10.dp
    ) {
        // The tab index doubles as the pager page, so bottomListTabs must be in the same order as
        // the pager pages.
        CommunityMomentDetailViewModel.bottomListTabs.forEachIndexed { index, s ->
            val onClick: () -> Unit = remember(scope, pagerState, index) {
                {
                    // animateScrollToPage suspends, so it runs in the composition's scope and is
                    // cancelled if the tab row leaves the composition.
                    scope.launch {
                        pagerState.animateScrollToPage(index)
                    }
                }
            }
            KimiTab(
                selected = pagerState.currentPage == index,
                onClick = onClick,
                modifier = Modifier,
                text = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Spacer(modifier = Modifier.width(8.dp))
                        KimiText(
                            text = s,
                            color = if (pagerState.currentPage == index) {
                                KimiComposeTheme.colors.labelsPrimary
                            } else {
                                KimiComposeTheme.colors.labelsTertiary
                            },
                            style = if (pagerState.currentPage == index) {
                                KimiComposeTheme.typography.uiB2Emphasized
                            } else {
                                KimiComposeTheme.typography.uiB2
                            },
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                },
                selectedContentColor = KimiComposeTheme.colors.labelsPrimary,
                unselectedContentColor = KimiComposeTheme.colors.labelsTertiary
            )
        }
    }
}

@Composable
fun CommentsAndSimilarMomentsTitle() {
    Row(
        modifier = Modifier
            .heightIn(min = 36.dp)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(8.dp))
        KimiText(
            text = stringResource(Res.string.relate_moments),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiB2Emphasized,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

@Composable
private fun DoLoadMoreCommentRefresh(
    uiState: MomentDetailUIState,
    listState: LazyListState,
    model: CommunityMomentDetailModel,
) {
    // Paging runs only for public comments, which matches Comments, where only public permission
    // shows the paged comment list.
    if (model.momentState.moment.commentPermission == CommentPermission.COMMENT_PERMISSION_PUBLIC) {
        val onEvent = uiState.onEvent
        // The effect restarts only when the first visible index changes, so reaching the end by a
        // scroll that does not change that index does not trigger a load.
        LaunchedEffect(listState.firstVisibleItemIndex) {
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisibleItem ->

                if (lastVisibleItem.index == listState.layoutInfo.totalItemsCount - 1) {
                    // Skips the request while no more comments remain or while a refresh or
                    // load-more is already running, so duplicate requests are not sent.
                    if (model.noMoreComment || model.isRefreshing || model.isLoadingMoreComment) {
                        return@LaunchedEffect
                    }
                    onEvent(CommunityEvents.CommunityDetailEvent.RefreshCommentEvent(true))
                }
            }
        }
    }
}

@Composable
private fun Comments(
    model: CommunityMomentDetailModel,
    uiState: MomentDetailUIState,
    commentMoreMap: HashMap<String, MutableIntState>,
    error: String = "",
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    isRefreshing: Boolean = false,
    reload: (tab: Int) -> Unit,
) {
    val listState = rememberLazyListState()
    DoLoadMoreCommentRefresh(
        uiState = uiState,
        listState = listState,
        model = model
    )

    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // A permission that is neither disabled nor public leaves the list empty.
        if (model.momentState.moment.commentPermission == CommentPermission.COMMENT_PERMISSION_DISABLED) {
            item(content = disableCommentListSlot)
        } else if (model.momentState.moment.commentPermission == CommentPermission.COMMENT_PERMISSION_PUBLIC) {
            listItemBottom(
                uiState = uiState,
                model = model,
                error = error,
                noMoreContent = noMoreContent,
                isLoadingMore = isLoadingMore,
                isRefreshing = isRefreshing
            ) {
                reload(CommunityMomentDetailViewModel.TAB_COMMENT)
            }
        }
    }
}


@Composable
private fun SimilarMoments(
    model: CommunityMomentDetailModel,
    uiState: MomentDetailUIState,
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    isRefreshing: Boolean = false,
    reload: () -> Unit,
) {
    // With an empty list, a placeholder text is shown in place of the grid, padded 60dp above and
    // 156dp below.
    if (model.similarMomentsState.isNotEmpty()) {
        val similarMoments = model.similarMomentsState
        val onLike = remember(uiState) {
            {
                moment: MomentCard ->
                uiState.onEvent(
                    CommunityEvents.CommunityDetailEvent.SimilarMomentLikeEvent(moment)
                )
            }
        }
        val onItemView = remember(model) {
            { index: Int, card: MomentCard ->
                CommunityTracker.momentDetailMomentView(
                    pageMomentId = model.momentState.moment.id,
                    pageMomentType = model.momentState.moment.content.type.number,
                    momentId = card.id,
                    momentType = card.type.number,
                    via = card.via,
                    trackVia = card.trackVia,
                    position = index,
                )
            }
        }
        // Keyed on the loading flags so the guard below reads their current values; a lambda kept
        // from earlier would test stale flags and could send duplicate refresh requests.
        val onRefresh = remember(noMoreContent, isLoadingMore, isRefreshing, uiState, model) {
            {
                // The trailing true is passed to the refresh event as a load-more request.
                if (!noMoreContent && !isRefreshing && !isLoadingMore) {
                    uiState.onEvent(
                        CommunityEvents.CommunityDetailEvent.RefreshSimilarMomentEvent(
                            model.momentState.moment.id,
                            true,
                        )
                    )
                }
            }
        }
        val onItemClick = remember(model, uiState) {
            { index: Int, card: MomentCard ->
                CommunityTracker.momentDetailMomentClick(
                    pageMomentId = model.momentState.moment.id,
                    pageMomentType = model.momentState.moment.content.type.number,
                    momentId = card.id,
                    momentType = card.type.number,
                    via = card.via,
                    trackVia = card.trackVia,
                    position = index,
                )
                // Opens the detail page for the tapped card with 0 and an empty string as the
                // other two arguments.
                uiState.navController.safeNavigate(
                    MainPages.buildCommunityMomentDetailPage(card.id, 0, "")
                )
            }
        }
        SimilarMomentsGrid(
            recommendItemList = similarMoments,
            itemLikeClick = onLike,
            noMoreContent = noMoreContent,
            isLoadingMore = isLoadingMore,
            isRefreshing = isRefreshing,
            reload = reload,
            onItemShow = onItemView,
            onLoadMore = onRefresh,
            itemClick = onItemClick
        )
    } else {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 60.dp, bottom = 156.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            KimiText(
                text = "暂无动态",
                modifier = Modifier.align(Alignment.Center),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
