/*
 * Builds the Compose screen for a single moment: a top bar, a pull-to-refresh lazy list of the
 * moment and its comments, and a full-screen error panel stacked over that list. Taps and scroll
 * milestones become CommunityEvents sent through uiState.onEvent, and what is drawn is read back
 * from uiState.model. Side effects watch the list: one fires the first load, one asks for more
 * comments when the last item comes into view, and one runs one-shot actionState commands by
 * scrolling to fixed indices. The list's window position is kept so focus handling can map a
 * window point to a list item.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.CommentPermission
import com.garnolio.kimichat.topBarWindowInsets
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.ui.common.widget.handleFocus
import com.garnolio.kimichat.community.ui.common.widget.KimiFeedActions
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentDetailTopBar
import com.garnolio.kimichat.community.ui.detail.listitem.listItemBottom
import com.garnolio.kimichat.community.ui.detail.listitem.listItemCommentList
import com.garnolio.kimichat.community.ui.detail.listitem.listItemCommentNumber
import com.garnolio.kimichat.community.ui.detail.listitem.listItemDisableCommentList
import com.garnolio.kimichat.community.ui.detail.listitem.listItemDivider
import com.garnolio.kimichat.community.ui.detail.listitem.listItemHeader
import com.garnolio.kimichat.community.ui.detail.listitem.listItemMomentExpand
import com.garnolio.kimichat.community.ui.detail.listitem.listItemMomentText
import com.garnolio.kimichat.community.ui.detail.listitem.listItemRecommendPlaceholder
import com.garnolio.kimichat.community.ui.detail.listitem.listItemSimilarMoments
import com.garnolio.kimichat.community.ui.detail.listitem.listItemTimeStamp
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.pullrefresh.KimiPullToRefreshColumn
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.refresh_again
import kimi.shared.generated.resources.refresh_failed_and_retry
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import java.util.HashMap

/**
 * Detail calls six list helpers before listItemCommentNumber, so this index lands on the comment
 * count only while each of those helpers adds exactly one item; the scroll commands and the
 * floating CommentNum check all rely on it.
 */
const val CommentNumIndex = 6

@Composable
fun MomentDetailWithHeaderAndErr(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState,
    uiState: MomentDetailUIState,
    onBack: () -> Unit
){

    // handleFocus is attached to the outer column, so the focus handler sees the top bar and the
    // list together.
    Column(
        modifier = modifier
            .fillMaxSize()
            .handleFocus(uiState.focusHandler)
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MomentDetailTopBar(onBack = onBack, lazyListState = lazyListState, uiState = uiState)
        Box(
            contentAlignment = Alignment.TopStart
        ){
            // MomentDetailError comes after MomentContent in the same Box, so when visible it is
            // drawn above the list and hides it completely.
            MomentContent(lazyListState = lazyListState, uiState = uiState)
            MomentDetailError(uiState)

        }
    }

}

@Composable
fun MomentDetailError(uiState: MomentDetailUIState) {
    // The panel stays hidden during the first load even if an error string is already present; it
    // appears only once isInitRefresh is false and error is non-empty.
    AnimatedVisibility(
        visible = !uiState.model.isInitRefresh && uiState.model.error.isNotEmpty(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                KimiText(
                    text = uiState.model.error.ifEmpty {
                        // While visible the error is non-empty, so this fallback text can only
                        // show during the fade-out after the error has been cleared.
                        getStringResource(
                            Res.string.refresh_failed_and_retry
                        )
                    },
                    color = KimiComposeTheme.colors.labelsSecondary,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiB1
                )
                Spacer(Modifier.height(24.dp))
                // Retry sends the same InitRefreshEvent that MomentContent sends on first
                // composition.
                PrimaryButton(
                    modifier = Modifier,
                    text = stringResource(Res.string.refresh_again),
                    size = ButtonSizeToken.MEDIUM,
                    onClick = {
                        uiState.onEvent(CommunityEvents.CommunityDetailEvent.InitRefreshEvent())
                    }
                )
            }
        }
    }
}

@Composable
fun MomentDetailTopBar(
    onBack: () -> Unit, lazyListState: LazyListState, uiState: MomentDetailUIState
){
    // The app bar state is remembered here, so its scroll state lasts only as long as this
    // composable stays composed.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // The bar's own edge spacing is offset by this value: the back icon's start and the actions'
    // end use 16dp minus 4dp, i.e. 12dp.
    val topAppBarHorizontalPadding = 4.dp
    CenterAlignedTopAppBar(
        title = {
            if (lazyListState.firstVisibleItemIndex > 0) {
                // The compact author bar appears only after item 0 has scrolled fully out of view,
                // i.e. when firstVisibleItemIndex is at least 1; reading the index here recomposes
                // the title on every index change.
                KimiMomentDetailTopBar(
                    modifier = Modifier.offset((-topAppBarHorizontalPadding * 1.5f)),
                    uiState = uiState,
                    onImageClick = {
                        if (uiState.model.momentState.moment.author.userBase.userId != AccountManager.userId) {
                            // Tapping your own avatar does nothing; for other authors the click is
                            // tracked first and then the profile route is opened with the author's
                            // userId.
                            CommunityProfileTracker.momentDetailAvatarClick(uiState.model.momentState)
                            uiState.navController.safeNavigate(
                                MainPages.KimiOtherProfileRoute(
                                    uiState.model.momentState.moment.author.userBase.userId
                                )
                            )
                        }
                    },
                    onFollow = {
                        uiState.onEvent(CommunityEvents.CommunityDetailEvent.FollowEvent())
                    }
                )
            }
        },
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        navigationIcon = {
            Icon(
                painter = painterResource(Res.drawable.left_c),
                contentDescription = "back",
                modifier = Modifier
                    .padding(start = 16.dp - topAppBarHorizontalPadding, end = 4.dp)
                    .size(24.dp)
                    .kimiClick { onBack() },
                tint = KimiComposeTheme.colors.iconPrimary
            )
        },
        actions = {
            val showMoreBtn by remember {
                // derivedStateOf inside a key-less remember re-evaluates only when the snapshot
                // state it reads changes, not on every recomposition of the bar.
                derivedStateOf {
                    // An empty userId (moment not loaded yet) and your own moments both hide the
                    // menu.
                    uiState.model.momentState.moment.author.userBase.userId.isNotEmpty() &&
                        uiState.model.momentState.moment.author.userBase.userId != AccountManager.userId
                }
            }
            if (showMoreBtn) {
                // The only action wired here is complain, which asks the model to show the
                // complaint menu for this moment.
                KimiFeedActions(
                    Modifier.padding(start = 4.dp, end = 16.dp - topAppBarHorizontalPadding),
                    iconSize = 24.dp,
                    tint = KimiComposeTheme.colors.iconPrimary,
                    complain = {
                        uiState.onEvent(
                            CommunityEvents.MoreMenuEvent(
                                show = true,
                                type = OtherProfileViewModel.MoreMenuType.ComplaintFeed(uiState.model.momentState)
                            )
                        )
                    }
                )
            } else {
                // Keeps a small slot on the right when there is no menu button.
                Spacer(Modifier.size(20.dp))
            }
        },
        expandedHeight = KimiTopBarHeight(),
        windowInsets = topBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent,
            navigationIconContentColor = Color.Transparent,
            titleContentColor = KimiComposeTheme.colors.labelsPrimary,
            actionIconContentColor = Color.Transparent,
        ),
        scrollBehavior = scrollBehavior,
    )
}

@Composable
fun MomentContent(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState,
    uiState: MomentDetailUIState
) {
    val onEvent = uiState.onEvent
    val model = uiState.model
    // Window top-left of the LazyColumn, written by Detail's onOffset and read by findItemAt when
    // the focus handler resolves a position.
    val lazyColumnTopLeft = remember {
        mutableStateOf(Offset.Zero)
    }
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, so the initial load fires once each time MomentContent enters composition,
    // not on recompositions.
    LaunchedEffect(Unit) {
        uiState.onEvent(CommunityEvents.CommunityDetailEvent.InitRefreshEvent())
    }
    DoActionState(uiState, lazyListState, model)
    DoLoadMoreRefresh(uiState, lazyListState, model)
    // The lambda turns a window position into the list item under it, or null when the point lies
    // outside the list viewport.
    uiState.focusHandler.onLaunchedEffect { position ->
        lazyListState.findItemAt(lazyColumnTopLeft, position)
    }
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        KimiPullToRefreshColumn(
            Modifier.fillMaxSize(),
            isInitRefreshing = model.isInitRefresh,
            isRefreshing = model.isRefreshing,
            onRefresh = { onEvent(CommunityEvents.CommunityDetailEvent.RefreshEvent(false)) },
            headIndicatorTopPadding = 60.dp,
            vibrate = {
                platformPlayVibrate(false)
            }
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Detail(
                    lazyListState = lazyListState,
                    uiState = uiState,
                    commentMoreMap = model.commentMoreMap,
                    error = model.error,
                    noMoreContent = model.noMoreContent,
                    loadingMore = model.isLoadingMore,
                    refreshing = model.isRefreshing,
                    onRefresh = { onEvent(CommunityEvents.CommunityDetailEvent.RefreshEvent(true)) },
                    onOffset = { offset ->
                        lazyColumnTopLeft.value = offset
                    },
                    onChatClick = { type ->
                        coroutineScope.launch {
                            chatClick(model, type, uiState)
                        }
                    })
                val showMore by remember {
                    derivedStateOf {
                        // The floating comment count needs public comments, at least one comment,
                        // and the list scrolled so item CommentNumIndex (6) or a later one is the
                        // first visible item.
                        model.momentState.moment.commentPermission == CommentPermission.COMMENT_PERMISSION_PUBLIC
                            && model.commentsState.pageStat.commentNum > 0 && lazyListState.firstVisibleItemIndex >= CommentNumIndex
                    }
                }
                if (showMore) {
                    // Drawn after Detail in the same Box, so it overlays the top of the list.
                    CommentNum(uiState)
                }
            }
        }
    }
}

@Composable
private fun DoLoadMoreRefresh(
    uiState: MomentDetailUIState,
    lazyListState: LazyListState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    // With comments disabled or not public no load-more effect is composed; a permission change
    // adds or removes the effect.
    if (model.momentState.moment.commentPermission == CommentPermission.COMMENT_PERMISSION_PUBLIC)
    {
        val onEvent = uiState.onEvent
        // Keyed on firstVisibleItemIndex, the check runs only when the first visible index
        // changes, not on every pixel of scroll.
        LaunchedEffect(lazyListState.firstVisibleItemIndex) {
            val lastVisibleItem =
                lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()
            // Example: with totalItemsCount 20 and the last visible item at index 19, a load-more
            // is requested unless everything is loaded or a refresh or load-more is already
            // running.
            if (lastVisibleItem?.index == (lazyListState.layoutInfo.totalItemsCount - 1)
                && !model.noMoreContent  // 没有更多数据了
                && !model.isRefreshing  // 没在刷新
                && !model.isLoadingMore  // 没在loadMore
            ) {
                onEvent(CommunityEvents.CommunityDetailEvent.RefreshEvent(true))
            }
        }
    }
}

@Composable
private fun DoActionState(
    uiState: MomentDetailUIState,
    lazyListState: LazyListState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    // Keyed on actionState: setting a command launches this effect, and the reset at the end
    // changes the key again.
    LaunchedEffect(model.actionState) {
        if (model.actionState.isNotEmpty()) {
            when (model.actionState) {
                "action_goto_chat" -> {
                    // Jumps without animation to list index 2.
                    lazyListState.scrollToItem(index = 2)
                }

                "action_goto_create_comment" -> {
                    // Jumps to the comment count, waits 200 ms, then marks the editor as writing a
                    // top-level comment, requests focus and asks the model to fill the input, in
                    // that order.
                    lazyListState.scrollToItem(CommentNumIndex)
                    delay(200)
                    model.editingTypeState = "comment"
                    uiState.focusHandler.requestFocus()
                    uiState.onEvent(CommunityEvents.CommunityDetailEvent.FillInput)
                }

                "action_goto_comments" -> lazyListState.animateScrollToItem(
                    CommentNumIndex
                )
            }
            // Runs after any command, known or not; "action_state_reset" matches no branch, so the
            // relaunched effect just sets the same value again and stops.
            model.actionState = "action_state_reset"
        }
    }
}

@Composable
fun Detail(
    lazyListState: LazyListState,
    uiState: MomentDetailUIState,
    commentMoreMap: HashMap<String, MutableIntState>,
    error: String? = "",
    noMoreContent: Boolean = false,
    loadingMore: Boolean = false,
    refreshing: Boolean = false,
    onRefresh: () -> Unit,
    onChatClick: (CommunityChat.Companion.ChatClickType) -> Unit,
    onOffset: (Offset) -> Unit,
) {
    val model = uiState.model
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) lets the list take the remaining height of the column.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .onGloballyPositioned { coordinates ->
                    onOffset(coordinates.boundsInWindow().topLeft)
                }
            ,
            state = lazyListState,
        ) {
            // The order of these helpers sets the item indices that CommentNumIndex and the scroll
            // commands depend on.
            listItemHeader(uiState)

            listItemMomentText(uiState, model)

            listItemMomentExpand(uiState, model, onChatClick)

            listItemTimeStamp(uiState, model)

            listItemSimilarMoments(uiState)

            listItemDivider(model)

            // Disabled comments show listItemDisableCommentList; public comments show count, list
            // and footer; any other permission shows nothing between the divider and the
            // placeholder.
            if (model.momentState.moment.commentPermission == CommentPermission.COMMENT_PERMISSION_DISABLED) {
                listItemDisableCommentList(model)
            } else if (model.momentState.moment.commentPermission == CommentPermission.COMMENT_PERMISSION_PUBLIC) {
                listItemCommentNumber(uiState, model)

                listItemCommentList(uiState, commentMoreMap, model)

                listItemBottom(
                    uiState = uiState,
                    model = model,
                    error = error,
                    noMoreContent = noMoreContent,
                    loadingMore = loadingMore,
                    refreshing = refreshing,
                    onRefresh = onRefresh
                )
            }

            // Added last for every permission, after all comment items.
            listItemRecommendPlaceholder(lazyListState, uiState.model)
        }
    }
}

/**
 * Maps a window position to the visible item that covers it vertically; only the y coordinate is
 * used.
 */
private fun LazyListState.findItemAt(
    lazyColumnTopLeft: MutableState<Offset>,
    position: Offset
): LazyListItemInfo? {
    // Window y minus the list's window y gives a y inside the list; example: list top at 100 and
    // position y 450 give 350.
    val relativeX = position.y - lazyColumnTopLeft.value.y
    return when {
        // Points above the viewport start or below its end give null.
        layoutInfo.viewportEndOffset < relativeX || layoutInfo.viewportStartOffset > relativeX -> {
            null
        }

        else -> layoutInfo.visibleItemsInfo.lastOrNull { it.offset <= relativeX }
    }
}
