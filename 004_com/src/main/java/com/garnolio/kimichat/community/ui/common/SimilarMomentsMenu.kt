/*
 * Shows a bottom sheet of moments similar to the page's moment. SimilarMomentsMenuViewModel loads
 * them, and the sheet shows a spinner, a staggered grid or an empty-state label depending on the
 * collected model. A shared deltaY offset grows with upward drags and upward nested scrolls and
 * raises the half-height cap until the grid takes over the scroll. Dragging past the full
 * threshold switches the caller from ShowHalf to Show and drops the height cap. Every close path
 * goes through closeMenu, which resets the state to Idle, notifies the caller and then pops the
 * tracking stain.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.detail.SimilarMomentsMenuViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.community.ui.detail.SimilarMomentsGrid
import com.garnolio.kimichat.community.ui.interest.DraggableToClose
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.getKimiWindowSize
import kotlin.ranges.coerceIn

/**
 * Tag for every Log.e call in this file; it is a top-level const, so the rest of the package can
 * see it too.
 */
const val TAG = "SimilarMomentsMenu"

/**
 * 相似动态弹框
 */
@Composable
fun SimilarMomentsMenu(
    modifier: Modifier = Modifier,
    navController: NavController,
    visibleState: VisibleState,
    pageMomentId: String? = "",
    stateUpdate: (VisibleState) -> Unit,
    closeDialog: (jumpToDetail: Boolean) -> Unit,
) {
    // The factory runs only when the ViewModelStoreOwner has no instance yet, so recompositions
    // reuse the same view model.
    val viewModel: SimilarMomentsMenuViewModel = viewModel { SimilarMomentsMenuViewModel() }
    // This is read on every composition; its isLoading flag and recommendItemList pick which of
    // the three Column branches is drawn.
    val menuModel: SimilarMomentsMenuViewModel.SimilarMenuModel =
        viewModel.collectAndroidModel()
    // Extra height in dp granted to the half-height sheet, kept within min..max; both the drag
    // callback and the nested scroll connection write it.
    val deltaY = remember { KimiMutableState(0.dp) }
    // Latches to true once ShowHalf is seen, and only onDragToFull sets it back to false.
    val needShowHalf = remember { KimiMutableState(false) }

    val min = 0.dp
    // Upper bound for deltaY: with an 800dp window, max is 200dp, so the half sheet's 600dp cap
    // can grow to 800dp.
    val max = getKimiWindowSize().heightDp * 0.25f

    // This is set during composition rather than in an effect, so the height cap applies on the
    // same frame the state becomes ShowHalf.
    if (visibleState == VisibleState.ShowHalf) {
        needShowHalf.value = true
    }

    val backgroundColor = KimiComposeTheme.colors.bgTertiary
    // The first argument is true whenever the menu is not Idle.
    val dragState = rememberDraggableToCloseState(
        visibleState != VisibleState.Idle,
        dragToCloseThreshold = 300f,
        // Only the half-height sheet can be dragged up to full height.
        dragToFullThreshold =
            if (visibleState == VisibleState.ShowHalf) 80F
            else 0F,
    )

    // Keyed on both callbacks so DraggableToClose keeps a stable lambda until the caller passes
    // new ones.
    val onClose = remember(stateUpdate, closeDialog) {
        { closeMenu(stateUpdate, closeDialog) }
    }
    // Keyed on max, so the clamp follows a new window height.
    val onDragOffset = remember(max) {
        { offset: Offset ->
            Log.e(TAG) { "onDragOffset: $offset" }
            // Only upward drags (negative y) grow deltaY, and the raw value is used as a dp count.
            // Example: deltaY 190dp and y = -30 give 220dp, clamped to 200dp when max is 200dp.
            if (offset.y < 0) {
                deltaY.value = (deltaY.value + (-offset.y.dp)).coerceIn(min, max)
            }
        }
    }
    val onDragToFull = remember(stateUpdate) {
        {
            Log.e(TAG) { "onDragToFull" }
            // The caller is switched to Show first; clearing needShowHalf then removes the height
            // cap from sizeModifier.
            stateUpdate(VisibleState.Show)
            needShowHalf.value = false
        }
    }

    DraggableToClose(
        modifier,
        dragState,
        backgroundColor,
        onDismissRequest = onClose,
        onDragOffset = onDragOffset,
        onDragToFull = onDragToFull
    ) {

        // Tracking callbacks are remembered without keys because they only call CommunityTracker.
        val onEnter = remember {
            {
                Log.e(TAG) { "enter" }
                CommunityTracker.artifactRecommendPageView()
            }
        }
        val onStop = remember {
            { duration: Long ->
                Log.e(TAG) { "stop" }
                CommunityTracker.artifactRecommendPageLeave(duration)
            }
        }
        val onLeave = remember {
            { duration: Long ->
                Log.e(TAG) { "leave" }
                CommunityTracker.artifactRecommendPageLeave(duration)
            }
        }
        // stop and leave both report artifactRecommendPageLeave with the duration they receive.
        ScreenDisposableEffect(
            enter = onEnter,
            stop = onStop,
            leave = onLeave
        )

        val onBack = remember(stateUpdate, closeDialog) {
            { closeMenu(stateUpdate, closeDialog) }
        }

        // A back press takes the same path as a dismiss: Idle state, closeDialog(false), then a
        // stain pop.
        BackHandler(onBack = onBack)
        // Shared with the nested scroll connection, which reads the grid's scroll position to
        // decide who consumes a scroll.
        val gridState = rememberLazyStaggeredGridState()
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                /**
                 * A negative available.y is an upward scroll. The header only grows while the grid
                 * has moved off its very top, that is, it can scroll backward or its first visible
                 * item is past index 0.
                 */
                override fun onPreScroll(
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    if (available.y < 0) {
                        // 向上滑动的时候优先滑头部
                        if ((available.y > 0 || gridState.canScrollBackward || gridState.firstVisibleItemIndex > 0)) {
                            // 上面还有坐标空间，没完全出来，要继续滚动
                            if (deltaY.value >= max) {
                                // 再滚只能内部在滚
                                return Offset.Zero
                            }
                            // 最多只能滚到max 先滚动头部
                            val offset = (deltaY.value + (-available.y).dp).coerceIn(min..max)
                            // Example: deltaY 180dp and available.y -50 clamp to 200dp = max, so
                            // the header is set full and Zero is returned to let the grid take the
                            // whole delta. With deltaY 100dp the result is 150dp, and the full
                            // delta is returned as consumed.
                            if (offset == max) {
                                deltaY.value = offset
                                // 再滚只能内部在滚
                                return Offset.Zero
                            } else {
                                deltaY.value = offset
                                return Offset(0f, available.y)
                            }
                        }
                    }

                    return Offset.Zero
                }

                /**
                 * A positive leftover y after the grid scrolled means a downward scroll the grid
                 * could not use.
                 */
                override fun onPostScroll(
                    consumed: Offset,
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    if (available.y > 0) {
                        // The header shrinks before anything else. Example: deltaY 150dp and
                        // available.y 40 give 110dp.
                        if (deltaY.value > min) {
                            // 先回弹头部
                            val offset = (deltaY.value - available.y.dp).coerceIn(min..max)
                            deltaY.value = offset
                            return Offset(0F, offset.value)
                        }
                        // Once the header is fully collapsed and the grid shows item 0, the
                        // leftover y is compared with 80F before closeMenu is called with
                        // jumpToDetail true.
                        if (deltaY.value == min) {
                            if (gridState.firstVisibleItemIndex == 0) {
                                // 头部居顶，再向下滚就关闭弹窗
                                val offset = available.y
                                if (-offset >= 80F) {
                                    closeMenu(stateUpdate,closeDialog,  true)
                                }
                            }
                        }
                    }

                    // In any other case the default connection result is returned.
                    return super.onPostScroll(consumed, available, source)
                }
            }
        }
        // BottomCenter alignment keeps the sheet anchored to the bottom when its content is
        // shorter than the box.
        Box(
            modifier = Modifier
                .nestedScroll(nestedScrollConnection)
                .fillMaxWidth()
                .noRippleClickable {
                    // 拦截菜单区域内的点击
                }, contentAlignment = Alignment.BottomCenter
        ) {
            // In ShowHalf the height is capped; in Show only the width is capped and the height
            // follows the content. Example: with an 800dp window and deltaY 200dp, the cap is
            // 800dp.
            val sizeModifier = if (needShowHalf.value) {
                Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .heightIn(
                        // 高度上限 = 窗口高度的3/4 + 拖动偏移
                        max = getKimiWindowSize().heightDp * 0.75f + deltaY.value
                    )
            } else {
                Modifier.widthIn(max = WidgetWidthSize.BIG)
            }


            Column(
                modifier = sizeModifier
                    .wrapContentHeight()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Reloads whenever pageMomentId changes; a null id is sent as an empty string
                // through orEmpty.
                LaunchedEffect(pageMomentId) {
                    viewModel.take(
                        CommunityEvents.CommunityDetailEvent.RefreshSimilarMomentEvent(
                            pageMomentId.orEmpty(), true
                        )
                    )
                }

                // Loading takes priority, so a spinner replaces an existing list during a full
                // refresh.
                if (menuModel.isLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        LoadingContent(
                            modifier = Modifier
                                .size(20.dp)
                                .align(Alignment.Center),
                            LoadingType.Circle
                        )
                    }
                } else if (menuModel.recommendItemList.isNotEmpty()) {
                    val likeAction =
                        remember(viewModel) {
                            { momentCard: MomentCard ->
                                viewModel.take(CommunityEvents.CommunityDetailEvent.SimilarMomentLikeEvent(momentCard))
                            }
                        }
                    // Keyed on pageMomentId so a pull to refresh always targets the current
                    // moment.
                    val onRefresh = remember(viewModel, pageMomentId) {
                        {
                            viewModel.take(
                                CommunityEvents.CommunityDetailEvent.RefreshSimilarMomentEvent(
                                    pageMomentId.orEmpty(), true
                                )
                            )
                        }
                    }
                    // Keyed on menuModel so the guard reads fresh flags. No request is sent when
                    // noMore is set or any load is already in flight, which stops repeated
                    // load-more calls.
                    val onLoadMore = remember(menuModel, viewModel, pageMomentId) {
                        {
                            if (!menuModel.noMore && !menuModel.isLoading && !menuModel.isLoadingMore) {
                                viewModel.take(
                                    CommunityEvents.CommunityDetailEvent.RefreshSimilarMomentEvent(
                                        pageMomentId.orEmpty(), true
                                    )
                                )
                            }
                        }
                    }

                    // Reports each shown card with its grid index; the last argument is passed as
                    // an empty string.
                    val contentExposure =
                        remember {
                            { index: Int, momentCard: MomentCard ->
                                CommunityTracker.artifactRecommendMomentView(
                                    momentCard.id,
                                    momentCard.type.number,
                                    momentCard.via,
                                    momentCard.trackVia,
                                    index, ""
                                )
                            }
                        }

                    // Tracks the click, then navigates to the moment's detail page; this path does
                    // not call closeDialog.
                    val clickAction = remember(navController) {
                        { index: Int, momentCard: MomentCard ->
                            CommunityTracker.artifactRecommendMomentClick(
                                momentCard.id,
                                momentCard.type.number,
                                momentCard.via,
                                momentCard.trackVia,
                                index, ""
                            )
                            navController.safeNavigate(
                                MainPages.buildCommunityMomentDetailPage(
                                    momentCard.id,
                                    0,
                                    ""
                                )
                            )
                        }
                    }

                    SimilarMomentsGrid(
                        state = gridState,
                        recommendItemList = menuModel.recommendItemList,
                        itemLikeClick = likeAction,
                        noMoreContent = menuModel.noMore,
                        onLoadMore = onLoadMore,
                        isLoadingMore = menuModel.isLoadingMore,
                        isRefreshing = menuModel.isLoading,
                        reload = onRefresh,
                        onItemShow = contentExposure,
                        itemClick = clickAction
                    )
                } else {
                    // Reached only when loading has finished and the list is empty.
                    Box(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        KimiText(
                            text = "暂无动态",
                            modifier = Modifier.align(Alignment.Center),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            color = KimiComposeTheme.colors.labelsTertiary,
                            style = KimiComposeTheme.typography.uiB2
                        )
                    }
                }
            }
        }
    }
}

/**
 * The order matters: the state becomes Idle first, which turns dragState's visible flag false on
 * the next composition; then the caller is told whether to jump to detail; then
 * StainWrapper.pop(true) runs.
 */
private fun closeMenu(
    stateUpdate: (VisibleState) -> Unit,
    closeDialog: (jumpToDetail: Boolean) -> Unit,
    jumpToDetail: Boolean = false
) {
    stateUpdate(VisibleState.Idle)
    closeDialog(jumpToDetail)
    StainWrapper.pop(true)
}
