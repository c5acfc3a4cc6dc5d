/*
 * Builds the main screen, which pairs a chat page with an optional community feed page in a
 * horizontal pager under one shared top bar. KimiMainContent wires a pager state, top-app-bar
 * scroll state and snackbar host into a Scaffold. The top bar is MainContentTopBar (left button,
 * tabs and per-page actions) when the community is enabled, and ChatTopBar otherwise. Page index 0
 * is the chat and index 1 is the community throughout, and back handling, the collapsing top bar,
 * the floating publish button and the divider all check currentPage == 1. Launched effects keyed
 * on the session, target tab, current page and shared publish state keep the view model, trackers
 * and CommunityDataCenter in step.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.main.KimiMainPager
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.account.requestLogin
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.track.CommunityDetailChatTracker
import com.garnolio.kimichat.community.track.CommunityNotificationTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.measuredMaxTextWidth
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiFancyAnimatedIndicatorWithModifier
import com.garnolio.kimichat.ui.components.KimiNavigationItemRes
import com.garnolio.kimichat.ui.components.KimiTab
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTopAppBar
import com.garnolio.kimichat.ui.components.KimiTopAppBarDefaults
import com.garnolio.kimichat.ui.components.rememberTopAppBarState
import com.garnolio.kimichat.ui.components.behavior.KimiPagerNestedScrollConnection
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import com.garnolio.kimichat.webview.clearWebPageCache
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.add
import kimi.shared.generated.resources.already_at_new_chat
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.publish_finish_check
import kimi.shared.generated.resources.publish_success
import kimi.shared.generated.resources.restart_chat_desc
import kimi.shared.generated.resources.restart_chat_title
import kimi.shared.generated.resources.right_b
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Root of the main screen. The default pager state reports zero pages, so a caller that sets
 * chatUiState.haveCommunity must pass its own pager state and matching tab titles.
 * communityViewModel feeds the top bar, the community page and the divider colour. CommunityRoute
 * instead uses chatUiState.communityViewModel.
 */
@Composable
fun KimiMainContent(
    pagerState: PagerState = rememberPagerState { 0 },
    tabRowTitles: List<KimiNavigationItemRes> = emptyList(),
    chatUiState: ChatUiState,
    drawerController: DrawerController,
    communityViewModel: CommunityViewModel,
) {
    // Throws IllegalArgumentException during composition when a community page is wanted but no
    // titles are given. MiddleTab renders nothing for an empty list, so the pages could not be
    // switched from the tabs.
    require(!chatUiState.haveCommunity || tabRowTitles.isNotEmpty()) {
        "chatUiState.haveCommunity = true 的时候，tabRowTitles不能为空 ！！！"
    }
    val viewModel = chatUiState.viewModel
    val model = viewModel.collectAndroidModel()

    val scrollBehaviorDelegationConnection =
        KimiPagerNestedScrollConnection(pagerState, Orientation.Horizontal)
    val state = rememberTopAppBarState()
    val scope = rememberCoroutineScope()
    val snackBarHostState = remember { SnackbarHostState() }
    val communityTabLazyListState = rememberLazyListState()
    ObserveNavResult(chatUiState)

    // Marks the view model visible for exactly as long as this composable stays in composition.
    // The onDispose branch reports false when it leaves.
    DisposableEffect(Unit) {
        viewModel.onVisibleChange(true)
        onDispose { viewModel.onVisibleChange(false) }
    }
    // rememberSaveable keeps the last seen id across recreation. The effect therefore clears the
    // web page cache only on a real switch. For example, a stored "a" and a current "b" clear the
    // cache and store "b", while restoring with "b" again clears nothing.
    var lastSessionId by rememberSaveable { mutableStateOf(model.currentSession.id) }
    LaunchedEffect(model.currentSession) {
        if (lastSessionId != model.currentSession.id) {
            clearWebPageCache("chat id changed")
        }
        lastSessionId = model.currentSession.id
    }
    // The popup dialog is composed only on the main page and only when the welcome service holds a
    // dialog with a positive version.
    if (!model.inSecondlyPage &&
        WelcomeServiceManager.chatPopupDialog.value.version > 0
    ) {
        ShowPopupDialog()
    }

    // The page check is passed as a lambda rather than a Boolean, so whatever the behavior
    // evaluates reflects the page at that moment, not the page at composition time.
    val scrollBehavior = KimiTopAppBarDefaults.enterAlwaysScrollBehavior(
        state,
        { pagerState.currentPage == 1 },
    )
    // Select-all is possible only when no message has its share button disabled
    val canSelectAll by remember {
        derivedStateOf {
            model.chatMessages.list.none { it.disableShareButton() }
        }
    }
    // These parts exist only with a community page. Back is intercepted only while page 1 is
    // current, and it launches mainContentPagerScroll in the composition scope.
    if (chatUiState.haveCommunity) {
        BackHandler(pagerState.currentPage == 1) {
            scope.launch {
                mainContentPagerScroll(pagerState)
            }
        }
        CommunityLaunchedEffectGroup(model, pagerState, state)
    }
    Box(modifier = Modifier) {
        // Navigation bar and keyboard insets are excluded, so the padding handed to the content
        // covers only the remaining insets, such as the status bar.
        Scaffold(
            modifier =
            Modifier
                .nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                if (chatUiState.haveCommunity) {
                    MainContentTopBar(
                        model,
                        canSelectAll,
                        drawerController,
                        pagerState,
                        tabRowTitles,
                        chatUiState,
                        communityViewModel,
                        communityTabLazyListState,
                        scrollBehavior,
                    )
                } else {
                    // Without a community page there are no tabs, so the simpler chat top bar is
                    // used.
                    ChatTopBar(chatUiState, model)
                }
            },
            snackbarHost = {
                SnackbarHost(hostState = snackBarHostState) {
                    // The snackbar content gets the pager state and chat state, so one host can
                    // serve snackbars raised by either page.
                    snackBarHostContent(
                        snackBarHostState,
                        scope,
                        model,
                        chatUiState,
                        pagerState,
                    )
                }
            },
            containerColor = KimiComposeTheme.colors.bgPrimary,
            contentWindowInsets =
            ScaffoldDefaults.contentWindowInsets
                .exclude(WindowInsets.navigationBars)
                .exclude(WindowInsets.ime),
        ) {
            // Page 0 holds the chat content and page 1 holds the community feed. The feed shares
            // communityTabLazyListState with the top bar, the divider logic and the publish
            // button.
            KimiMainPager(
                pagerState = pagerState,
                haveCommunity = chatUiState.haveCommunity,
                scrollBehaviorDelegationConnection = scrollBehaviorDelegationConnection,
                chatPagerContent = {
                    mainPagerFirstPage(chatUiState, it)
                },
                communityPagerContent = {
                    mainPagerSecondPage(
                        it,
                        pagerState,
                        communityTabLazyListState,
                        communityViewModel,
                        chatUiState,
                    )
                },
            )
            // True once the feed has moved off its very top. Index 0 with offset 12 gives true,
            // index 0 with offset 0 gives false, and any index above 0 gives true.
            val showDivider by
                remember {
                    derivedStateOf {
                        communityTabLazyListState.firstVisibleItemIndex > 0 ||
                            (
                                communityTabLazyListState.firstVisibleItemIndex == 0 &&
                                    communityTabLazyListState.firstVisibleItemScrollOffset != 0
                                )
                    }
                }
            // The separator gets a colour only on the community page, with a non-empty discovery
            // feed, after the feed has scrolled. In every other case it stays transparent, so the
            // divider keeps its place in the layout and nothing shifts.
            val bottomLineColor =
                if (pagerState.currentPage == 1 &&
                    communityViewModel.model.discoveryFeeds.feeds.isNotEmpty()
                ) {
                    if (showDivider) {
                        KimiComposeTheme.colors.separatorsS1
                    } else {
                        Color.Transparent
                    }
                } else {
                    Color.Transparent
                }
            // Top padding puts the half-dp line directly under the top bar.
            HorizontalDivider(
                modifier =
                Modifier
                    .padding(top = it.calculateTopPadding())
                    .fillMaxWidth(),
                thickness = 0.5.dp,
                color = bottomLineColor,
            )
        }

        // Composed in the outer Box rather than in the Scaffold, so it keeps reacting to publish
        // state whichever page is showing.
        CommunityRoute(pagerState, chatUiState.communityViewModel, snackBarHostState)
        // The secondary chat-box page is drawn after the Scaffold in the same Box, so it covers
        // the main content. Back on it first pops StainWrapper with false and then pops the
        // navigation back stack.
        if (model.inSecondlyPage) {
            BackHandler {
                StainWrapper.pop(false)
                chatUiState.navController.safePopBackStack()
            }
            ChatBoxPageContainer(this, chatUiState)
        }
    }
}

/**
 * Captures the saved state handle of the back stack entry that is current at first composition,
 * which may be null, and observes it in a coroutine. The coroutine uses the composition scope, so
 * it is cancelled when this composable leaves.
 */
@Composable
private fun ObserveNavResult(state: ChatUiState) {
    val scope = rememberCoroutineScope()
    DisposableEffect(Unit) {
        val currentBackStackEntry = state.navController.currentBackStackEntry
        val savedStateHandle = currentBackStackEntry?.savedStateHandle
        scope.launch {
            observeNavResultCoroutine(savedStateHandle, state)
        }

        onDispose {
        }
    }
}

/**
 * Floating circular button that opens the publish page from the community feed. It hides while the
 * feed scrolls down and reappears on scroll up or when scrolling pauses.
 */
@Composable
internal fun FloatPublishButton(
    modifier: Modifier,
    pagerState: PagerState,
    chatUiState: ChatUiState,
    communityListState: LazyListState,
) {
    // Derived state recomposes this function only when the combined Boolean flips. Nothing below
    // is composed unless page 1 is current and the community is enabled.
    val shouldShow = remember { derivedStateOf { (pagerState.currentPage == 1) && chatUiState.haveCommunity } }

    if (shouldShow.value) {
        // Visibility starts true. The remembered index and offset are the baseline that each
        // effect run compares against.
        val visible = remember { KimiMutableState(true) }
        val previousFirstVisibleItemIndex = remember { mutableIntStateOf(0) }
        val previousFirstVisibleItemScrollOffset = remember { mutableIntStateOf(0) }

        // Hide while scrolling down, show while scrolling up, and show again once scrolling settles
        LaunchedEffect(communityListState.isScrollInProgress, communityListState.firstVisibleItemScrollOffset) {
            // Direction is judged only while a scroll is in progress. Within the same item the
            // offset must change by more than 5 px, and across items the index alone decides. For
            // example, a baseline of index 3 and offset 100 with a current offset of 103 changes
            // nothing, an offset of 110 hides the button, and an index of 2 shows it.
            if (communityListState.isScrollInProgress) {
                val isIndexSame = communityListState.firstVisibleItemIndex == previousFirstVisibleItemIndex.intValue
                val isScrollingDown = if (isIndexSame) {
                    communityListState.firstVisibleItemScrollOffset > previousFirstVisibleItemScrollOffset.intValue + 5
                } else {
                    communityListState.firstVisibleItemIndex > previousFirstVisibleItemIndex.intValue
                }
                val isScrollingUp = if (isIndexSame) {
                    communityListState.firstVisibleItemScrollOffset < previousFirstVisibleItemScrollOffset.intValue - 5
                } else {
                    communityListState.firstVisibleItemIndex < previousFirstVisibleItemIndex.intValue
                }

                if (isScrollingDown) {
                    visible.value = false
                } else if (isScrollingUp) {
                    visible.value = true
                }
            }
            // The baseline is updated on every run. Each change of a key restarts the effect and
            // cancels the pending delay, so the button reappears only after 400 ms with no change
            // in offset or scroll state.
            previousFirstVisibleItemIndex.intValue = communityListState.firstVisibleItemIndex
            previousFirstVisibleItemScrollOffset.intValue = communityListState.firstVisibleItemScrollOffset
            delay(400)
            visible.value = true
        }

        // Enter and exit both combine a fade with a scale between 0.33 and full size, each driven
        // by a spring with stiffness 1500.
        AnimatedVisibility(
            visible = visible.value,
            modifier = modifier.navigationBarsPadding().padding(end = 16.dp, bottom = 32.dp).size(54.dp),
            enter = fadeIn(
                animationSpec = spring(stiffness = 1500f),
            ) + scaleIn(
                animationSpec = spring(stiffness = 1500f),
                initialScale = 0.33f,
            ),
            exit = fadeOut(
                animationSpec = spring(stiffness = 1500f),
            ) + scaleOut(
                animationSpec = spring(stiffness = 1500f),
                targetScale = 0.33f,
            ),
            label = "buttonVisibilityAnimation",
        ) {
            val scope = rememberCoroutineScope()
            // Modifier order matters here. The outer clip and 2 dp padding leave room inside the
            // 54 dp box, then the graphics layer draws an unclipped circular shadow beneath the
            // blue circular background.
            Box(
                modifier =
                Modifier.fillMaxSize()
                    .clip(CircleShape)
                    .padding(2.dp)
                    .graphicsLayer(
                        shadowElevation = 2.dp.toPx(),
                        shape = CircleShape,
                        clip = false,
                    )
                    .background(KimiComposeTheme.colors.colorsKMBlue, CircleShape)
                    .kimiClick {
                        // The click is tracked first. Navigation to the publish route with source
                        // "discovery" is passed as the callback to requestLogin rather than called
                        // directly.
                        PublishTracker.publishFloatButtonClick()
                        requestLogin(scope, "FloatPublishButton") {
                            chatUiState.navController.safeNavigate(MainPages.KimiPublishRoute(source = "discovery"))
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.add),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = KimiComposeTheme.colors.alwaysWhite,
                )
            }

            // Keyed on Unit inside the animated content, so it runs each time the button's content
            // enters composition.
            LaunchedEffect(Unit) {
                floatPublishButtonEffect()
            }
        }
    }
}

/**
 * Side effects that keep the pager, the top bar and the community services consistent. It is
 * composed only when the community page exists.
 */
@Composable
fun CommunityLaunchedEffectGroup(
    model: ChatModel,
    pagerState: PagerState,
    topBarState: TopAppBarState,
) {
    // Reports the discovery tab style once, when this group first enters composition.
    LaunchedEffect(Unit) {
        CommunityNotificationTracker.discoveryTabStyleShow(true, "2.0")
    }

    // targetTab works as a one-shot request, with -1 meaning none. Resetting it before scrolling
    // consumes the request, so asking for the same tab later triggers the effect again. For
    // example, 1 while on page 0 becomes -1 and then the pager scrolls to 1, and 1 while already
    // on page 1 is only consumed.
    LaunchedEffect(model.targetTab) {
        val tab = model.targetTab
        if (tab >= 0) {
            model.targetTab = -1
            Log.i("community.view") { "targetTab: $tab" }
            if (pagerState.currentPage != tab) {
                pagerState.scrollToPage(tab)
            }
        }
    }
    // Runs on every page change. Returning to page 0 forces the top bar fully open (offset 0) and
    // ends community tracking, and CommunityDataCenter is told whether the community page is
    // current.
    LaunchedEffect(pagerState.currentPage) {
        Log.i("community.view") { "currentTab: ${pagerState.currentPage}" }
        // 关闭键盘
        model.keyboard = false
        if (pagerState.currentPage == 0) {
            topBarState.heightOffset = 0F
            CommunityTracker.onDisappear()
        }
        CommunityDataCenter.updateInCommunityTab(pagerState.currentPage == 1)
    }
    // Reopens a collapsed top bar on the chat page once the pager is no longer scrolling. The
    // session id is a key, so a session switch checks the bar again.
    LaunchedEffect(
        topBarState.heightOffset,
        pagerState.isScrollInProgress,
        model.currentSession.id,
    ) {
        if (topBarState.heightOffset != 0F &&
            pagerState.currentPage == 0 &&
            !pagerState.isScrollInProgress
        ) {
            Log.i("community.view") { "显示顶部 bar" }
            topBarState.heightOffset = 0F
        }
    }
}

/**
 * Reacts to each new share state from CommunityDataCenter. An empty moment id does nothing.
 * Otherwise it waits 300 ms and then checks the settled page, not the current one.
 */
@Composable
private fun CommunityRoute(
    pagerState: PagerState,
    viewModel: CommunityViewModel,
    snackBarHostState: SnackbarHostState,
) {
    val shareChatToCommunityState = CommunityDataCenter.shareChatToCommunityState
    LaunchedEffect(shareChatToCommunityState) {
        if (CommunityDataCenter.shareChatToCommunityState.moment.id.isNotEmpty()) {
            delay(300)
        } else {
            return@LaunchedEffect
        }
        // On the community page the shared moment is pinned as the top moment, the publish state
        // is cleared and the feed reloads. Otherwise a short snackbar carries the moment id as its
        // message, with an empty action label, and showSnackbar suspends until it is dismissed or
        // times out. Only the community branch clears the publish state.
        if (pagerState.settledPage == 1) {
            viewModel.model.topMomentId = CommunityDataCenter.shareChatToCommunityState.moment.id
            // 重置发布状态
            CommunityDataCenter.clearPublishState()
            // 刷新广场
            viewModel.refreshNoFeedsAndScrollTop()
        } else {
            snackBarHostState.showSnackbar(
                CommunityDataCenter.shareChatToCommunityState.moment.id,
                "",
                duration = SnackbarDuration.Short,
            )
        }
    }
}

/**
 * Top bar for the community-enabled layout. A Row holds the left button, the tabs and a spacer,
 * and a box aligned to the end is overlaid on it. That box cross-fades between the chat actions on
 * page 0 and the community actions on page 1. Both background colours are bgPrimary and the
 * remaining colours are transparent.
 */
@Composable
private fun MainContentTopBar(
    model: ChatModel,
    canSelectAll: Boolean,
    drawerController: DrawerController,
    pagerState: PagerState,
    tabRowTitles: List<KimiNavigationItemRes>,
    chatUiState: ChatUiState,
    communityViewModel: CommunityViewModel,
    communityTabLazyListState: LazyListState,
    scrollBehavior: TopAppBarScrollBehavior,
) {
    return KimiTopAppBar(
        topBarContent = {
            Box(
                Modifier,
                contentAlignment = Alignment.BottomCenter,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier,
                ) {
                    Box(
                        modifier =
                        Modifier
                            .heightIn(
                                min = KimiTopBarHeight(),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        LeftButton(chatUiState, canSelectAll)
                    }

                    // Tabs are hidden in every share mode, so the pages cannot be switched from
                    // the bar while sharing.
                    if (!model.shareState.inShareMode()) {
                        MiddleTab(pagerState, tabRowTitles, chatUiState)
                    }
                    Spacer(Modifier.weight(1f))
                }
                // The action state is rebuilt from chat share mode and the right button text, so
                // both values drive what mainContentTopBarEnd shows.
                val topBarActionsState =
                    rememberTopBarActionsState(
                        model.shareState.inChatShareMode(),
                        chatUiState.topBarRightButtonText,
                    )

                Box(Modifier.align(Alignment.CenterEnd), contentAlignment = Alignment.CenterEnd) {
                    AnimatedVisibility(
                        pagerState.currentPage == 0,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        mainContentTopBarEnd(topBarActionsState, model, chatUiState)
                    }
                    AnimatedVisibility(
                        pagerState.currentPage == 1,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        mainContentTopBarCommunity(chatUiState)
                    }
                }
            }
        },
        height = KimiTopBarHeight(),
        statusBarInsets = WindowInsets.statusBars,
        colors =
        KimiTopAppBarDefaults.topAppBarColors(
            KimiComposeTheme.colors.bgPrimary,
            KimiComposeTheme.colors.bgPrimary,
            Color.Transparent,
            Color.Transparent,
            Color.Transparent,
        ),
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Chat-page action buttons. The first callback toggles automatic text-to-speech through the chat
 * event handler, and the second runs rightButtonClickLogic with this composable's coroutine scope.
 */
@Composable
internal fun RightChatPageButton(
    topBarActionsState: TopBarActionsState,
    model: ChatModel,
    androidKimiChatUiState: ChatUiState,
) {
    val event = LocalOnChatEvent.current
    val scope = rememberCoroutineScope()

    TopBarActions(
        Modifier.padding(end = 6.dp),
        topBarActionsState,
        { event(ChatEvents.ToggleAutoTts) },
        {
            rightButtonClickLogic(topBarActionsState, model, event, androidKimiChatUiState, scope)
        },
    )
}

/**
 * An empty button text means the button creates a new chat, which is tracked with the default Kimi
 * Plus info. A non-empty text means restart. A restart click is tracked when a community chat is
 * attached. When no restart is possible, for example when the session is valid but every message
 * is local, a toast says the chat is already new.
 */
fun rightButtonClickLogic(
    topBarActionsState: TopBarActionsState,
    model: ChatModel,
    onChatEvent: (Event) -> Unit,
    chatUiState: ChatUiState,
    scope: CoroutineScope,
) {
    if (topBarActionsState.titleButtonText.isEmpty()) {
        ChatTracker.createNewChat(
            kimiPlusId = model.defaultKimiPlusInfo.id,
            kimiPlusName = model.defaultKimiPlusInfo.name,
        )
        onChatEvent(ChatEvents.CreateNewChat())
    } else {
        model.communityChat?.let {
            CommunityDetailChatTracker.trackDetailChatRestartClick(
                model.currentSession.id,
                it.moment.feedId,
                it.chatType,
            )
        }
        // A restart is only offered when the session already holds a message that is not local
        if (topBarActionsState.titleButtonText.isNotEmpty() && model.currentSession.valid() &&
            model.chatMessages.list.any { !it.isLocalMessage() }
        ) {
            // The dialog uses the button's own text as its confirm label, so the wording matches
            // the button that opened it.
            chatUiState.viewModel.showDialog {
                title(
                    getStringResource(Res.string.restart_chat_title),
                )
                content(getStringResource(Res.string.restart_chat_desc))
                leftButtonText(getStringResource(Res.string.cancel))
                rightButtonText(topBarActionsState.titleButtonText)
                onRightButtonClick {
                    // The restart runs on the IO dispatcher in the caller's scope. The confirm
                    // tracking is sent right after the launch and does not wait for the restart.
                    scope.launch(Dispatchers.IO) {
                        rightButtonRestartChat(model, onChatEvent)
                    }
                    model.communityChat?.let {
                        CommunityDetailChatTracker.trackDetailRestartConfirmClick(
                            model.currentSession.id,
                            it.moment.feedId,
                            it.chatType,
                        )
                    }
                }
            }
            // Returning here keeps the "already at new chat" toast from showing under the dialog.
            return
        }
        showToast(Res.string.already_at_new_chat)
    }
}

/**
 * Scrollable tab row, 200 dp wide, that is composed only when titles exist. The selection and the
 * animated indicator both follow pagerState.currentPage.
 */
@Composable
private fun MiddleTab(
    pagerState: PagerState,
    tabRowTitles: List<KimiNavigationItemRes>,
    uiState: ChatUiState,
) {
    val event = LocalOnChatEvent.current
    val scope = rememberCoroutineScope()

    if (tabRowTitles.isNotEmpty()) {
        SecondaryScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier =
            Modifier
                .statusBarsPadding()
                .width(200.dp)
                .height(
                    KimiTopBarHeight(),
                ),
            containerColor = Color.Transparent,
            contentColor = KimiComposeTheme.colors.textPrimary,
            edgePadding = 0.dp,
            indicator = {
                KimiFancyAnimatedIndicatorWithModifier(
                    pagerState.currentPage,
                    pagerState = pagerState,
                    color = KimiComposeTheme.colors.labelsPrimary,
                )
            },
            divider = {},
            minTabWidth = 10.dp,
        ) {
            // The widest title is measured once per composition and used as every tab's minimum
            // width, so each tab is at least as wide as the widest one.
            val maxTextLength =
                tabRowTitles
                    .map { it.text }
                    .measuredMaxTextWidth(KdcTextStyles.uiT2Emphasized)
            tabRowTitles
                .forEachIndexed { index, title ->
                    KimiTab(
                        selected = pagerState.currentPage == index,

                        onClick = {
                            scope.launch {
                                // The page animation and the tab event run in separate coroutines,
                                // so neither waits for the other, and the TopTabClick event is
                                // sent from the click handler itself.
                                mainContentTabPageAnimate(pagerState, index)
                            }
                            scope.launch {
                                mainContentTabEvent(index, pagerState, title, uiState)
                            }
                            event(ChatEvents.TopTabClick(title.text))
                        },
                        selectedContentColor = KimiComposeTheme.colors.labelsPrimary,
                        unselectedContentColor = KimiComposeTheme.colors.labelsTertiary,
                        modifier =
                        Modifier
                            .padding(horizontal = 5.dp)
                            .widthIn(min = maxTextLength.toDp()),
                    ) {
                        KimiText(title.text, style = KdcTextStyles.uiB2)
                    }
                }
        }
    }
}

/**
 * The share-all button replaces navigation only in chat share mode, and only when no message
 * blocks sharing.
 */
@Composable
private fun LeftButton(
    state: ChatUiState,
    canSelectAll: Boolean,
) {
    val model = state.viewModel.model
    if (model.shareState.inChatShareMode() && canSelectAll) {
        ShareAllButton(model)
    } else {
        NavigationButton(state)
    }
}

/**
 * Snackbar body shown after publishing, with a preview and a no-op default click. It sits 90 dp
 * above the navigation bar. Only the trailing "check" row with its arrow calls onClick, not the
 * whole card.
 */
@Preview
@Composable
fun KimiPublishSnackBarContent(
    onClick: () -> Unit = {},
) {
    Box(
        Modifier
            .navigationBarsPadding()
            .padding(start = 10.dp, end = 10.dp, bottom = 90.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(
                KimiComposeTheme.colors.maskBgToastAndroid,
            )
            .padding(12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(Res.drawable.check),
                "",
                Modifier.size(20.dp),
                tint = KimiComposeTheme.colors.alwaysWhite,
            )
            Spacer(Modifier.width(8.dp))
            KimiText(
                stringResource(Res.string.publish_success),
                Modifier.weight(1f),
                color = KimiComposeTheme.colors.alwaysWhite,
                style = KdcTextStyles.uiB2,
            )
            Row(
                Modifier
                    .kimiClick {
                        onClick()
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                KimiText(
                    stringResource(Res.string.publish_finish_check),
                    Modifier,
                    color = KimiComposeTheme.colors.alwaysWhite,
                    style = KdcTextStyles.uiB2,
                )
                Icon(
                    painter = painterResource(Res.drawable.right_b),
                    "",
                    Modifier.size(20.dp),
                    tint = KimiComposeTheme.colors.alwaysWhite,
                )
            }
        }
    }
}
