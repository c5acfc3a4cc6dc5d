/*
 * Builds the moment detail screen in Compose. It has a top bar with the author and a menu, a
 * pull-to-refresh lazy list holding the moment, its comments and similar moments, and a
 * full-screen error layer over the list. MomentDetailWithHeaderAndErr stacks the bar over
 * MomentContent. MomentContent requests the first load, runs one-shot actions through
 * DoActionState and lays out Detail with two floating overlays. User actions go out as
 * CommunityEvents through uiState.onEvent, and what is drawn is read from uiState.model. The index
 * constants and the item order in Detail must stay in step, because scrolling and the focus lookup
 * find items by position.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import com.garnolio.kimichat.topBarWindowInsets
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.ui.common.widget.handleFocus
import com.garnolio.kimichat.community.ui.common.widget.KimiFeedActions
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentDetailTopBar
import com.garnolio.kimichat.community.ui.detail.listitem.listItemCommentHeader
import com.garnolio.kimichat.community.ui.detail.listitem.listItemCommentList
import com.garnolio.kimichat.community.ui.detail.listitem.listItemSimilarMoments
import com.garnolio.kimichat.community.ui.detail.listitem.listItemSimilarMomentsTitle
import com.garnolio.kimichat.community.ui.detail.listitem.CommentsAndSimilarMomentsTitle
import com.garnolio.kimichat.community.ui.detail.listitem.similarHeaderKey
import com.garnolio.kimichat.community.ui.detail.listitem.listItemDividerSlot
import com.garnolio.kimichat.community.ui.detail.listitem.listItemHeaderSlot
import com.garnolio.kimichat.community.ui.detail.listitem.listItemMomentExpand
import com.garnolio.kimichat.community.ui.detail.listitem.listItemHashTags
import com.garnolio.kimichat.community.ui.detail.listitem.listItemMomentText
import com.garnolio.kimichat.community.ui.detail.listitem.listItemTimeStamp
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.pullrefresh.KimiPullToRefreshColumn
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.refresh_again
import kimi.shared.generated.resources.refresh_failed_and_retry

import kotlinx.coroutines.delay

/**
 * CommentNumIndex and FirstCommentIndex are absolute positions in the list Detail builds. The
 * first is where the view scrolls to reach the comment section; the second is the lowest index the
 * focus lookup in MomentContent accepts as a comment. Adding or removing items ahead of the
 * comments in Detail shifts both.
 */
const val CommentNumIndex = 6
const val FirstCommentIndex = 7
const val SimularIndex = 8

@Composable
fun MomentDetailWithHeaderAndErr(
    modifier: Modifier = Modifier,
    state: LazyListState,
    pagerState: PagerState,
    uiState: MomentDetailUIState,
    onBack: () -> Unit
) {
    // handleFocus is applied to the whole column, so it covers the top bar as well as the list.
    Column(
        modifier = modifier.fillMaxSize()
            .handleFocus(uiState.focusHandler),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The bar sits above the content Box, so the list and the error layer both start below it.
        MomentDetailTopBar(onBack, uiState)

        // Content
        Box(contentAlignment = Alignment.TopStart) {
            MomentContent(
                state = state,
                pagerState = pagerState,
                uiState = uiState
            )
            // Drawn after MomentContent in the same Box, so when it is visible its opaque
            // bgPrimary background hides the list.
            MomentDetailError(uiState)
        }
    }
}

@Composable
fun MomentDetailError(uiState: MomentDetailUIState) {
    // Shows only while isInitRefresh is false and an error is present. Pull-to-refresh is enabled
    // only when isInitRefresh is true, so this layer and pulling are never active at the same
    // time.
    AnimatedVisibility(
        visible = !uiState.model.isInitRefresh && uiState.model.error.isNotEmpty(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // During the fade-out the content can still compose after error has been cleared,
                // so the fallback string keeps the text from going blank while it fades.
                val error = uiState.model.error.ifEmpty { getStringResource(Res.string.refresh_failed_and_retry) }
                KimiText(
                    text = error,
                    color = KimiComposeTheme.colors.labelsSecondary,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiB1
                )
                Spacer(Modifier.height(24.dp))
                // Retry sends the same InitRefreshEvent that MomentContent sends on first
                // composition.
                PrimaryButton(
                    Modifier,
                    stringResource(Res.string.refresh_again),
                    ButtonSizeToken.MEDIUM,
                    onClick = {
                        uiState.onEvent(CommunityEvents.CommunityDetailEvent.InitRefreshEvent())
                    }
                )
            }
        }
    }
}

@Composable
fun MomentDetailTopBar(onBack: () -> Unit, uiState: MomentDetailUIState) {
    val state = rememberTopAppBarState()
    // The scroll state is linked to the bar through the nested-scroll connection set on the bar's
    // own modifier.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(state)
    // Subtracted from the 16dp edge padding of both the back icon and the actions, which leaves
    // 12dp on each side.
    val horizontalExtra = 4.dp

    CenterAlignedTopAppBar(
        title = {
            KimiMomentDetailTopBar(
                Modifier.offset(x = (-6).dp),
                uiState,
                {
                    // Tapping one's own avatar does nothing. For another author, the tap logs the
                    // click and then opens that author's profile.
                    if (uiState.model.momentState.moment.author.userBase.userId != AccountManager.getUserId()) {
                        CommunityProfileTracker.momentDetailAvatarClick(uiState.model.momentState)
                        uiState.navController.safeNavigate(MainPages.KimiOtherProfileRoute(uiState.model.momentState.moment.author.userBase.userId))
                    }
                },
                {
                    // Follow taps are forwarded with no author check here, unlike the avatar
                    // click.
                    uiState.onEvent(CommunityEvents.CommunityDetailEvent.FollowEvent())
                })
        },
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        navigationIcon = {
            Icon(
                painter = painterResource(Res.drawable.left_c),
                contentDescription = "back",
                modifier = Modifier
                    .padding(start = (16.dp - horizontalExtra), end = 4.dp)
                    .size(24.dp)
                    .kimiClick(onClick = { onBack() }),
                tint = KimiComposeTheme.colors.iconPrimary
            )
        },
        actions = {
            val actionVisible by remember {
                // Actions appear only when the author id is non-empty and differs from the
                // signed-in user, so the report menu is hidden on one's own moment and before the
                // author is known.
                derivedStateOf {
                    uiState.model.momentState.moment.author.userBase.userId.isNotEmpty() &&
                            uiState.model.momentState.moment.author.userBase.userId != AccountManager.getUserId()
                }
            }
            if (actionVisible) {
                // Opening the menu sends a MoreMenuEvent whose complaint type carries the current
                // moment state.
                KimiFeedActions(
                    Modifier.padding(start = 4.dp, end = (16.dp - horizontalExtra)),
                    size = 24.dp,
                    color = KimiComposeTheme.colors.iconPrimary,
                    openMenu = {
                        uiState.onEvent(
                            CommunityEvents.MoreMenuEvent(
                                true,
                                type = OtherProfileViewModel.MoreMenuType.ComplaintFeed(uiState.model.momentState)
                            )
                        )
                    }
                )
            } else {
                // Reserves a 20dp slot when the menu is hidden, so the action area never collapses
                // to zero width.
                Spacer(modifier = Modifier.size(20.dp))
            }
        },
        expandedHeight = KimiTopBarHeight(),
        windowInsets = topBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent,
            navigationIconContentColor = Color.Transparent,
            titleContentColor = KimiComposeTheme.colors.labelsPrimary,
            actionIconContentColor = Color.Transparent
        ),
        scrollBehavior = scrollBehavior //监听并实现滑动折叠的回调
    )
}

/**
 * Hosts the pull-to-refresh list, the sticky similar-moments title and the top separator, and
 * wires the focus lookup and the list callbacks to uiState.
 */
@Composable
fun MomentContent(
    modifier: Modifier = Modifier,
    state: LazyListState,
    pagerState: PagerState,
    uiState: MomentDetailUIState
) {
    val onEvent = uiState.onEvent
    val model = uiState.model

    // Window-space top-left of the LazyColumn. Detail's onGloballyPositioned writes it, and the
    // focus lookup below reads it to turn a window y into a list y.
    val lazyColumnTopLeft = remember { mutableStateOf(Offset.Zero) }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so the initial load is requested once each time MomentContent enters the
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        uiState.onEvent(CommunityEvents.CommunityDetailEvent.InitRefreshEvent())
    }

    DoActionState(uiState, state, pagerState, model)

    // Maps a window position to the comment item under it, or to null. Example: with the list top
    // at y=200, a tap at y=650 gives offset 450. A visible item at offset 400 with size 100 spans
    // 400 to 499, so it matches if its index is at least FirstCommentIndex and its content type
    // starts with comment-level.
    uiState.focusHandler.onLaunchedEffect { position ->
        val offset = position.y - lazyColumnTopLeft.value.y
        val info = state.layoutInfo

        // A point above or below the viewport cannot hit a visible item, so the lookup returns
        // null early.
        if (info.viewportEndOffset < offset || info.viewportStartOffset > offset) {
            return@onLaunchedEffect null
        }

        // lastOrNull takes the last qualifying item in visible order. Items ahead of the comments,
        // or items with any other content type, are never chosen.
        val target = info.visibleItemsInfo.lastOrNull {
            it.offset <= offset
                    && offset < it.offset + it.size
                    && it.index >= FirstCommentIndex
                    && (it.contentType?.toString()?.startsWith("comment-level") == true)
        }
        target
    }
    // Logs on every recomposition of MomentContent.
    Log.e("CommunityMomentDetailViewModel") { "MomentContent(${uiState.model.momentState.feedId})" }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The user must pull past the 60dp threshold before a release sends RefreshEvent. Reaching
        // that distance plays a vibration.
        KimiPullToRefreshColumn(
            modifier = Modifier.fillMaxSize(),
            // Pulling is possible only once the first load has finished.
            enablePullToRefresh = model.isInitRefresh,
            isRefreshing = model.isRefreshing,
            positionalThreshold = 60.dp,
            onRefresh = {
                onEvent(CommunityEvents.CommunityDetailEvent.RefreshEvent())
            },
            distanceReached = {
                platformPlayVibrate(false)
            }
        ) {
            // 只是一个容器
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                val commentMoreMap = model.commentMoreMap
                val errState = model.error
                val commentRefresh = model.isRefreshing

                // The tab id chooses what to reload. TAB_COMMENT reloads the comments; any other
                // value reloads similar moments for this moment's id.
                val reload: (Int) -> Unit = {
                    if (it == CommunityMomentDetailViewModel.TAB_COMMENT) {
                        onEvent(CommunityEvents.CommunityDetailEvent.RefreshCommentEvent(true))
                    } else {
                        onEvent(CommunityEvents.CommunityDetailEvent.RefreshSimilarMomentEvent(model.momentState.moment.id, true))
                    }
                }

                // Passes the click type to the shared chat navigation, together with this screen's
                // coroutine scope, nav controller and moment state.
                val gotoChat: (CommunityChat.ChatClickType) -> Unit = {
                    com.garnolio.kimichat.community.gotoChat(coroutineScope, uiState.navController, it, model.momentState)
                }

                val naviToTopicDetail: (Long) -> Unit = {
                    uiState.navController.safeNavigate(MainPages.CommunityTopicFeedListRoute(it))
                }

                // lazyColumnTopLeft is passed as a setter, so Detail can report its list position
                // without owning the state.
                Detail(
                    state = state,
                    pagerState = pagerState,
                    uiState = uiState,
                    commentMoreMap = commentMoreMap,
                    error = errState,
                    isRefreshing = commentRefresh,
                    reload = reload,
                    gotoChat = gotoChat,
                    naviToTopicDetail = naviToTopicDetail,
                    lazyColumnTopLeft = {
                        lazyColumnTopLeft.value = it
                    })

                // True only while the item keyed by similarHeaderKey is visible and is the first
                // visible item, and similar moments exist. Once that item scrolls out, firstOrNull
                // finds nothing and Int.MAX_VALUE makes the test false.
                val showSimilar by remember {
                    derivedStateOf {
                        // 滑动到了 相似moment 的头部
                        state.firstVisibleItemIndex >= (state.layoutInfo.visibleItemsInfo.firstOrNull { it.key == similarHeaderKey(model.momentState.feedId) }?.index
                            ?: Int.MAX_VALUE) &&
                                model.similarMomentsState.isNotEmpty()
                    }
                }
                if (showSimilar) {
                    // A pinned copy of the section title, drawn over the top edge of the list.
                    Box(
                        modifier =
                            Modifier.fillMaxWidth()
                                .pointerInput(Unit) {
                                    // The empty tap handler consumes taps on the title, so they do
                                    // not pass through to the list items beneath it.
                                    detectTapGestures { }
                                }
                                .background(KimiComposeTheme.colors.bgPrimary)
                    ) {
                        CommentsAndSimilarMomentsTitle()
                    }
                }

                // The 0.5dp separator at the top appears once the first item has scrolled off.
                val showLine by remember {
                    derivedStateOf {
                        state.firstVisibleItemIndex > 0
                    }
                }

                if (showLine) {
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(KimiComposeTheme.colors.separatorsS1)
                    )
                }
            }
        }
    }
}

/**
 * Runs the one-shot action requested through model.actionState against the list, then resets that
 * state.
 */
@Composable
private fun DoActionState(
    uiState: MomentDetailUIState,
    state: LazyListState,
    pagerState: PagerState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    // Keyed on actionState, so each new action restarts the effect and cancels any earlier run
    // still waiting in a delay. A cancelled run never reaches its reset line.
    LaunchedEffect(model.actionState) {
        if (model.actionState.isEmpty()) return@LaunchedEffect
        when (model.actionState) {
            // Jumps to the comment header, switches the input to comment mode, focuses it and asks
            // for the input to be filled. The two waits come before the scroll and before the mode
            // switch and focus request.
            CommunityViewModel.MomentUIState.ACTION_GOTO_CREATE_COMMENT -> {
                delay(100)
                state.scrollToItem(CommentNumIndex)
                delay(200)
                model.editingTypeState = CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT
                uiState.focusHandler.requestFocus()
                uiState.onEvent(CommunityEvents.CommunityDetailEvent.FillInput)
            }

            CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS -> {
                // Animated, unlike the instant jump used before opening the comment input.
                state.animateScrollToItem(CommentNumIndex)
            }

            CommunityViewModel.MomentUIState.ACTION_GOTO_CHAT -> {
                // Index 1 is the first item after the header slot in Detail.
                state.scrollToItem(1)
            }
        }
        Log.e("gnoditem") { "DoActionState: ${model.actionState}" }
        // Clears the one-shot action so it is not replayed. A value that matches no branch also
        // reaches this line and is cleared.
        model.actionState = CommunityViewModel.MomentUIState.ACTION_STATE_RESET
    }
}

/**
 * Builds the LazyColumn in a fixed order: header, moment body, tags, timestamp, divider, comments
 * with their bottom bar, then the similar moments section. This order decides the positions the
 * index constants rely on.
 */
@Composable
fun Detail(
    state: LazyListState,
    pagerState: PagerState,
    uiState: MomentDetailUIState,
    commentMoreMap: HashMap<String, MutableIntState>,
    error: String? = "",
    isRefreshing: Boolean = false,
    reload: (Int) -> Unit,
    gotoChat: (CommunityChat.ChatClickType) -> Unit,
    naviToTopicDetail: (topicId: Long) -> Unit,
    lazyColumnTopLeft: (Offset) -> Unit
) {
    val model = uiState.model
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn(
            modifier = Modifier
                .onGloballyPositioned {
                    // Reports the list's window position on every layout pass, for the focus
                    // lookup in MomentContent.
                    lazyColumnTopLeft(it.boundsInWindow().topLeft)
                    // Writes the height only when it has changed, so a layout pass does not store
                    // an equal value again.
                    if (it.size.height != model.bottomListHeight) {
                        model.bottomListHeight = it.size.height
                    }
                }
                .weight(1f),
            state = state,
        ) {
            //用户信息
            item(content = listItemHeaderSlot)
            listItemMomentExpand(uiState, model, gotoChat)
            listItemMomentText(uiState, model)
            listItemHashTags(model, naviToTopicDetail)
            listItemTimeStamp(uiState, model)
            //评论
            item(key = "${model.momentState.feedId}-divider", content = listItemDividerSlot)
            listItemCommentHeader(uiState)
            listItemCommentList(
                uiState,
                state,
                commentMoreMap, model, reload
            )
            // An empty keyed item between the comment list and its bottom bar. Its key, like the
            // other fixed keys, is prefixed with feedId.
            item(key = "${model.momentState.feedId}-bottom-divider") {//占位用
            }
            listItemCommentBottomBar(uiState, state, pagerState)
            //相似moment
            item(key = "${similarHeaderKey(model.momentState.feedId)}-top-divider", content = listItemDividerSlot)
            listItemSimilarMomentsTitle(uiState)
            // A null error becomes an empty string. This section shares commentMoreMap, the list
            // state and reload with the comment section above it.
            listItemSimilarMoments(uiState, commentMoreMap, pagerState, error.orEmpty(), isRefreshing, state, reload)
        }
    }
}
