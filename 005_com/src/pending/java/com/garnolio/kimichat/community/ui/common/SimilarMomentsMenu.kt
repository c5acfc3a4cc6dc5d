/*
 * Shows a draggable sheet with a staggered grid of moments similar to `pageMomentId`, which can
 * sit half open or full height. Data flows from events sent to `SimilarMomentsMenuViewModel` into
 * a collected model, which picks one of three views: a loading spinner, the grid, or empty-state
 * text. A nested scroll connection and the drag callbacks grow `currentImageSize` on upward
 * movement, and that size raises the height cap while the sheet is half open. A fling after such
 * growth, or a drag, switches to full mode. Every close path goes through `onClose`, which resets
 * the visible state before notifying the caller.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.getKimiWindowSize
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
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState

/**
 * Log tag used for every log call in this file.
 */
const val TAG = "SimilarMomentsMenu"

/**
 * Hosts the sheet; the caller owns `visibleState` and learns of changes through `stateUpdate`.
 * Every call to `onClose` in this file uses the default `false`, so `closeDialog` receives `false`
 * from here.
 */
@Composable
fun SimilarMomentsMenu(
    modifier: Modifier = Modifier,
    navController: NavController,
    visibleState: VisibleState,
    pageMomentId: String = "",
    stateUpdate: (VisibleState) -> Unit,
    closeDialog: (Boolean) -> Unit
) {
    // The factory lambda runs only when the current store owner has no
    // `SimilarMomentsMenuViewModel` yet, so recompositions reuse the same instance.
    val viewModel: SimilarMomentsMenuViewModel = viewModel {
        SimilarMomentsMenuViewModel()
    }
    // Read on every recomposition; `isLoading`, `recommendItemList`, `noMore` and `isLoadingMore`
    // decide what the column shows and whether more pages are requested.
    val model = viewModel.collectAndroidModel()
    // Extra height, built up by upward drags or scrolls and clamped to
    // `minImageSize..maxImageSize`; it is added to the half-mode height cap.
    var currentImageSize by remember { KimiMutableState(0.dp) }
    // Sticky flag: it becomes true whenever `visibleState` is `ShowHalf`, and only `toFull` clears
    // it.
    var showHalf by remember { KimiMutableState(false) }
    val minImageSize = 0.dp
    // A quarter of the window height; for an 800dp window the growth stops at 200dp.
    val maxImageSize = getKimiWindowSize().heightDp * 0.25f

    // Order matters: the caller's state goes back to `Idle` before `closeDialog` and the
    // `StainWrapper` pop run.
    fun onClose(buttonClick: Boolean = false) {
        stateUpdate(VisibleState.Idle)
        closeDialog(buttonClick)
        StainWrapper.pop(true)
    }

    // Asks the caller for `Show` and drops the half-mode height cap locally in the same step.
    fun toFull() {
        stateUpdate(VisibleState.Show)
        showHalf = false
    }

    // This is written during composition, so the first frame in `ShowHalf` already uses the
    // half-mode layout.
    if (visibleState == VisibleState.ShowHalf) {
        showHalf = true
    }
    val colors = KimiComposeTheme.colors
    // Stays visible for any state other than `Idle`; the half-open sheet gets an 80f close offset,
    // while full mode gets 0f.
    val draggableState = rememberDraggableToCloseState(
        isVisible = visibleState != VisibleState.Idle,
        closeThreshold = 300f,
        offsetYClose = if (visibleState == VisibleState.ShowHalf) 80f else 0f
    )
    // Only upward drags (negative y) count, and the float is used as a dp count as is: `y = -50`
    // adds 50.dp, up to `maxImageSize`.
    val onDragOffset: (Offset) -> Unit = { offset ->
        Log.e(TAG) { "onDragOffset: ${offset}" }
        if (offset.y < 0f) {
            currentImageSize = (currentImageSize + (-offset.y).dp).coerceIn(minImageSize, maxImageSize)
        }
    }
    // Called by the draggable container when a drag should expand the sheet; same effect as a
    // fling in half mode.
    val onDragToFull: () -> Unit = {
        Log.e(TAG) { "onDragToFull" }
        toFull()
    }
    DraggableToClose(
        modifier = modifier,
        state = draggableState,
        bgColor = colors.bgTertiary,
        onClose = { onClose() },
        onDragOffset = onDragOffset,
        onDragToFull = onDragToFull
    ) {
        // Records a page view when the screen starts; stopping and leaving both record a page
        // leave with the value the effect passes in.
        ScreenDisposableEffect(onStart = {
            Log.e(TAG) { "enter" }
            CommunityTracker.artifactRecommendPageView()
        }, onStop = {
            Log.e(TAG) { "stop" }
            CommunityTracker.artifactRecommendPageLeave(it)
        }, onLeave = {
            Log.e(TAG) { "leave" }
            CommunityTracker.artifactRecommendPageLeave(it)
        })
        // System back closes the same way as a drag-dismiss.
        BackHandler {
            onClose()
        }
        val listState = rememberLazyStaggeredGridState()
        // Remembered without keys, so one connection object lives for the whole composition; it
        // reads `currentImageSize` and `showHalf` through their state delegates.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    // Upward scroll first feeds the growth and reports only the part it used.
                    // Example: at 190dp with a 200dp max and `y = -30`, the size becomes 200 and
                    // `(0, -10)` is consumed, leaving 20 for the grid.
                    if (available.y < 0f) {
                        val oldSize = currentImageSize
                        var newSize = oldSize + (-available.y).dp
                        newSize = newSize.coerceIn(minImageSize, maxImageSize)
                        currentImageSize = newSize
                        return Offset(0f, -(newSize - oldSize).value)
                    } else if (available.y > 0f && !showHalf) {
                        // Both index and offset must be zero, so a partly scrolled first item
                        // still scrolls back normally.
                        if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
                            onClose()
                        }
                    }
                    return Offset.Zero
                }

                override suspend fun onPreFling(available: Velocity): Velocity {

                    // Growth during half mode is committed as a switch to full height, and the
                    // growth resets to zero because full mode ignores it.
                    if (currentImageSize > 0.dp && showHalf) {
                        toFull()
                        currentImageSize = 0.dp
                    }
                    // Nothing of the fling is consumed here, so the grid still flings with the
                    // full velocity.
                    return super.onPreFling(available)
                }

                override fun onPostScroll(
                    consumed: Offset,
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    return super.onPostScroll(consumed, available, source)
                }

                override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                    return super.onPostFling(consumed, available)
                }
            }
        }
        // Nested scroll is attached above the column, so the grid's scrolls pass through the
        // connection first; the click handler does nothing.
        Box(
            modifier = Modifier
                .nestedScroll(nestedScrollConnection)
                .fillMaxWidth()
                .noRippleClickable(singleClick = false) {
                },
            contentAlignment = Alignment.BottomCenter
        ) {

            Column(
                modifier = Modifier
                    .let {
                        // Half mode caps height at 75% of the window plus the accumulated growth;
                        // full mode limits only the width.
                        if (showHalf) it.widthIn(max = WidgetWidthSize.BIG).heightIn(
                            max = getKimiWindowSize().heightDp * 0.75f + currentImageSize
                        ) else it.widthIn(max = WidgetWidthSize.BIG)
                    }
                    .wrapContentHeight().imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Keyed on the id, so the first page (`false`) is requested again only when the id
                // changes; an empty id sends no request.
                LaunchedEffect(pageMomentId) {
                    if (pageMomentId.isNotEmpty()) {
                        viewModel.take(
                            CommunityEvents.CommunityDetailEvent.RefreshSimilarMomentEvent(
                                pageMomentId,
                                false
                            )
                        )
                    }
                }
                // Loading is checked first, so a reload replaces the grid with the spinner even if
                // items are already present.
                if (model.isLoading) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        LoadingContent(
                            modifier = Modifier.size(20.dp).align(Alignment.Center),
                            loadingType = LoadingType.Circle
                        )
                    }
                } else if (model.recommendItemList.isNotEmpty()) {
                    // Paging can start from `onLoadMore` or from `momentBottomView`; the tracking
                    // calls pass the card's position and an empty tab name.
                    SimilarMomentsGrid(
                        state = listState,
                        useDynamicHeight = true,
                        itemList = model.recommendItemList,
                        onLikeClick = {
                            viewModel.take(
                                CommunityEvents.CommunityDetailEvent.SimilarMomentLikeEvent(it)
                            )
                        },
                        noMore = model.noMore,
                        isLoadingMore = model.isLoadingMore,
                        isLoading = model.isLoading,
                        onLoadMore = {
                            viewModel.take(
                                CommunityEvents.CommunityDetailEvent.RefreshSimilarMomentEvent(
                                    pageMomentId,
                                    true
                                )
                            )
                        },
                        momentExpose = { index, card ->
                            CommunityTracker.artifactRecommendMomentView(
                                momentId = card.id,
                                momentType = card.type.number,
                                via = card.via,
                                trackVia = card.trackVia,
                                index = index,
                                moreAreaTabName = ""
                            )
                        },
                        momentBottomView = {
                            if (!model.noMore && !model.isLoading && !model.isLoadingMore) {
                                // The flags stop repeated page requests while one is running or
                                // when no pages remain.
                                viewModel.take(
                                    CommunityEvents.CommunityDetailEvent.RefreshSimilarMomentEvent(
                                        pageMomentId,
                                        true
                                    )
                                )
                            }
                        },
                        onMomentItemClick = { index, moment ->
                            CommunityTracker.artifactRecommendMomentClick(
                                momentId = moment.id,
                                momentType = moment.type.number,
                                via = moment.via,
                                trackVia = moment.trackVia,
                                index = index,
                                moreAreaTabName = ""
                            )
                            navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(moment.id, 0, ""))
                        }
                    )
                } else {
                    // Shown once loading is done and the list came back empty.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        KimiText(
                            text = "暂无动态",
                            modifier = Modifier.align(Alignment.Center),
                            color = KimiComposeTheme.colors.labelsTertiary,
                            overFlow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            textStyle = KimiComposeTheme.typography.uiB2
                        )
                    }
                }
            }
        }
    }
}
