/*
 * Builds the main screen as a navigation drawer: the drawer slot holds chat history with an
 * optional search overlay, and the content slot holds the paged main content, the chat box
 * container and, on small screens, a dimming mask. On small screens the drawer is a Material3
 * dismissible drawer driven by a DrawerState. On wider screens the history panel sits beside the
 * content in a Row and is shown or hidden through the expandScreenShow flag of a saveable
 * NavigationDrawerInternalState. One DrawerController created in NavigationDrawer is passed to
 * every child, so opening, closing and side-bar queries all act on the same DrawerState and
 * internal state. Whether the drawer may be swiped is a derived flag built from login state, the
 * guest-mode config and many chat UI modes, and an effect copies it into the internal state.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.DismissibleNavigationDrawer
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.drawerCanScroll
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.ui.call.ChatCall
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.kimiplus.ChatHistoryScreen
import com.garnolio.kimichat.chat.ui.search.ChatSearchScreen
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.isSmallScreen
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiNavigationItemRes
import com.garnolio.kimichat.ui.components.behavior.KimiNestedScrollConnection
import com.garnolio.kimichat.upgrade.UpgradeDialog
import com.garnolio.kimichat.upgrade.UpgradeManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.discover
import kimi.shared.generated.resources.tabdiscover
import kimi.shared.generated.resources.tabdiscover_f
import kimi.shared.generated.resources.tabkimi
import kimi.shared.generated.resources.tabkimi_f
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Entry point: the root UI state is built from the main view model's collected model, and the page
 * is registered under the name "Main".
 */
@Composable
fun KimiMain(uiState: MainUIState,onMoreClick: () -> Unit) {
    // 只保留首次传入的回调
    val onMoreClickRemembered = remember { onMoreClick }
    KimiPageRoot(
        rootUiState = rememberRootUiState(uiState.mainViewModel.collectAndroidModel()),
        pageInfo = PageInfo(pageName = "Main"),
    ) { NavigationDrawer(uiState) { onMoreClickRemembered() } }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
private fun NavigationDrawer(uiState: MainUIState,onMoreClick: () -> Unit) {
    val softKb = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    val model = uiState.mainViewModel
    val onChatEvent = LocalOnChatEvent.current
    val uiModel = model.collectAndroidModel()
    // Re-evaluated when any snapshot state it reads changes. Swiping is allowed only when the
    // global drawerCanScroll flag is on, no full-screen, share, edit, preview, dialog or AskKimi
    // mode is active, and either the guest-mode group is non-zero or the user is logged in with no
    // pending phone binding. Example: with guest group 0, a logged-in user who still needs to bind
    // a phone gets false.
    val canScroll = remember {
        derivedStateOf {
            drawerCanScroll
                    && !uiModel.fullScreenInput
                    && !uiModel.shareState.inShareMode()
                    && !uiModel.isEditMessageMode
                    && !uiModel.searchDetailState.show
                    && !uiModel.productDetailState.show
                    && !uiModel.fileModel.imageEditPreviewState.show
                    && !uiModel.fileModel.editingImageState.isShow
                    && uiModel.feedBackDialogState == FeedbackDialogState.None
                    && !uiModel.editHistoryTitleState.isEditing
                    && (KimiABConfigs.guestModeGroup.value != 0 || AccountManager.isLogin() && !AccountManager.needBindPhone())
                    && uiModel.askKimiState == AskKimiState.None
        }
    }
    val manager = LocalFocusManager.current
    // The confirm callback runs before each drawer value change. When the target is Open, it
    // closes the share panel, hides the keyboard and clears focus first. It always returns true,
    // so no transition is ever vetoed.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed){
        if (it == DrawerValue.Open){
            onChatEvent(ChatEvents.CloseSharePanel())
            softKb?.hide()
            manager.safeClearFocus()
        }
        return@rememberDrawerState true
    }

    // Runs in the composition body, so the open flag is reported on every recomposition, but only
    // for logged-in users.
    if(AccountManager.isLogin()) {
        model.onDrawerStateChanged(drawerState.isOpen)
    }

    // Back presses are consumed only while the drawer is open, and they close it with animation.
    BackHandler(drawerState.isOpen) { scope.launch { drawerState.close() } }
    val onMoreClickRemembered = remember { onMoreClick }
    // The state holder is remembered once, and UpgradeDialog reads its current value on each
    // recomposition.
    val upgradeDialogState = remember { UpgradeManager.upgradeDialogState }
    UpgradeDialog(upgradeDialogState.value)

    // One-shot close request from the model. The flag is reset before closing so the request does
    // not fire again, and the Unit key runs the effect once each time this branch enters
    // composition.
    if (uiModel.shouldCloseDrawer) {
        LaunchedEffect(Unit) {
            scope.launch {
                uiModel.shouldCloseDrawer = false
                drawerState.close()
            }
        }
    }

    val isSmallScreen = isSmallScreen()
    // Because the state is saveable, these arguments seed it only on first creation; later swipe
    // and screen-size changes arrive through the effect below.
    val state = rememberNavigationDrawerInternalState(
        isExpand = canScroll.value,
        isSmallScreen = isSmallScreen.value,
        initExpandScreenShow = true,
    )
    // The old isSmallScreen is compared before it is overwritten, so an open drawer is closed
    // exactly when the layout goes from wide to small. For example, a stored value of false, a new
    // value of true and an open drawer trigger close().
    LaunchedEffect(isSmallScreen.value, canScroll.value) {
        state.canScroll = canScroll.value
        if (!state.isSmallScreen && isSmallScreen.value && drawerState.isOpen) {
            drawerState.close()
        }
        state.isSmallScreen = isSmallScreen.value
    }

    val guestMode = remember {
        KimiABConfigs.guestModeGroup
    }

    // Remembered once, so the object keeps the first scope, drawerState and state it sees; all
    // three are themselves remembered, so those references stay the live ones.
    val drawerController = remember{ object : DrawerController {
        override fun openDrawer() {
            // With guest group 0, opening needs a fully set-up account. A logged-in, phone-bound
            // user opens the drawer. A logged-in user without a bound phone goes to phone login
            // with the back stack cleared. Anyone else goes to login tagged with source "drawer".
            // Any other guest group opens the drawer with no account checks.
            if (guestMode.value == 0) {
                if(AccountManager.isLogin() && !AccountManager.needBindPhone()){
                    // expandScreenShow is set together with opening, so the wide layout's side
                    // panel and the modal drawer agree.
                    scope.launch { state.expandScreenShow = true; drawerState.open() }
                }else if (AccountManager.isLogin()) {
                    uiState.navController.navigationToPhoneLogin(popAll = true)
                } else {
                    uiState.navController.navigationToLogin(model,source = "drawer")
                }
            } else {
                scope.launch { state.expandScreenShow = true; drawerState.open() }
            }
        }

        override fun closeDrawer(useAni: Boolean) {
            // When a side bar exists (wide layout), closeDrawer does nothing, so the panel stays
            // visible there.
            if(hasSideBar()){
                return
            }
            scope.launch {
                state.expandScreenShow = false
                // With useAni false, the drawer snaps to Closed instantly instead of animating.
                if (useAni) drawerState.close() else drawerState.snapTo(DrawerValue.Closed)
            }
        }

        override fun isDrawerOpen(): Boolean {
            return drawerState.isOpen
        }

        override fun isSideBarOpen(): Boolean {
            return state.expandScreenShow
        }

        override fun hasSideBar(): Boolean {
            return !state.isSmallScreen
        }
    } }
    uiState.mainViewModel.chatViewModel.collectAndroidModel()
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        val discoverText = stringResource(Res.string.discover)
        // Rebuilt when the red-dot flag changes, so the discover tab's dot follows it. The first
        // item is the chat tab and the second is the discover tab.
        val pagerTitles = remember(NotificationDataCenter.showRedDot) {
            listOf(
                KimiNavigationItemRes(
                    id = Res.drawable.tabkimi_f,
                    iconRes = Res.drawable.tabkimi,
                    text = "Kimi",
                ),
                KimiNavigationItemRes(
                    id = Res.drawable.tabdiscover_f,
                    iconRes = Res.drawable.tabdiscover,
                    text =  discoverText,
                    dotShow = NotificationDataCenter.showRedDot
                ),
            )
        }
        // The pager starts on page 0 and has one page per title, which is two here.
        val pagerState = rememberPagerState(0) { pagerTitles.size }
        val haveCommunity =
            KimiABConfigs.community() && I18NSwitch.isChinese()
        // Recreated when the swipe flag changes. The connection may trigger the drawer only when
        // swiping is allowed and community is on for the Chinese locale. It opens through the
        // controller, so the login rules in openDrawer still apply.
        val kimiNestedScrollConnection = remember(canScroll.value) {
            KimiNestedScrollConnection(
                canDrawerScroll = canScroll.value && haveCommunity,
                pagerState = pagerState,
            ) {
                drawerController.openDrawer()
            }
        }
        NavigationDrawerInternal(
            nestedScrollConnection = kimiNestedScrollConnection,
            drawerState = drawerState,
            state = state,
            drawerContent = {
                Box(Modifier.animateContentSize()) {
                    // History is always composed. The search page is stacked on top of it in the
                    // same Box only while inSearchHistoryMode is true.
                    ChatHistoryScreen(uiState, uiState.navController, drawerController, onMoreClick = { onMoreClickRemembered() })
                    if(uiModel.inSearchHistoryMode){
                        ChatSearchPage(
                            state = uiState,
                            model = uiModel,
                            drawerState = drawerState,
                            drawerController = drawerController
                        )
                    }
                }
            },
            content = {
                Box() {
                    val chatUiState = rememberChatUiState(
                        model = uiState.mainViewModel.chatViewModel,
                        communityViewModel = uiState.mainViewModel.communityViewModel,
                        navController = uiState.navController,
                        drawerControl = drawerController,
                        haveCommunity = haveCommunity
                    )
                    KimiMainContent(
                        pagerState = pagerState,
                        pagerTitles = pagerTitles,
                        chatUiState = chatUiState,
                        drawerControl = drawerController,
                        communityViewModel = uiState.mainViewModel.communityViewModel
                    )
                    // Receives this Box's scope along with the shared chat UI state.
                    ChatBoxPageContainer(
                        boxScope = this,
                        chatUiState = chatUiState
                    )

                    // The mask appears only on small screens, where the drawer overlays the
                    // content; the wide layout places the panel beside the content instead.
                    if(isSmallScreen.value) {
                        ChatPageMask(
                            drawerState = drawerState,
                            drawerController = drawerController
                        )
                    }


                    val isLogin by AccountManager.isLoginState
                    // Runs on first composition and again on every login change, dismissing any
                    // bind-phone request.
                    LaunchedEffect(isLogin){
                        model.handleChatBusinessEvent(ChatEvents.RequestBindPhoneDismiss)
                    }
                    // When the tab is Community, the pager jumps to index 1, the second tab; other
                    // tabs leave the current page unchanged.
                    LaunchedEffect(uiState.tab){
                        if(uiState.tab == MainPages.Community){
                            pagerState.scrollToPage(1)
                        }
                    }
                }
            },
        )
        EditChatTitle(uiModel)
        ChatCall(uiModel, uiState.navController, drawerController)
    }
}

@Composable
private fun ChatSearchPage(state: MainUIState, model: ChatModel, drawerState: DrawerState, drawerController: DrawerController) {
    val onChatEvent = LocalOnChatEvent.current
    // While the drawer is open in search mode, back leaves search mode instead of doing anything
    // else here.
    BackHandler(drawerState.isOpen && model.inSearchHistoryMode){
        model.inSearchHistoryMode = false
    }
    val scope = rememberCoroutineScope()
    val softKb = LocalSoftwareKeyboardController.current
    ChatSearchScreen(
        drawerState = drawerState,
        onBackClick = {
            scope.launch {
                softKb?.hide()
                model.inSearchHistoryMode = false
            }
        },
        onContentClick = { keyword ->
            scope.launch {
                softKb?.hide()
                model.inSearchHistoryMode = false
                drawerController.closeDrawer()
                onChatEvent(newEventSearch(keyword))
            }
        },
        onContentPreview = { atta, atts, bounds ->
            onChatEvent(
                ChatEvents.PreviewAttachment(
                    attachment = atta,
                    bounds = bounds,
                    outAttachments = atts,
                    pageId = "msh_search_content",
                    eventName = "pic_tap_search_content",
                )
            )
        },
        onChatList = { item ->
            ChatContext.Current.enterChatDetailBy = "search_result"
            if (item.defaultKimiPlusId.isNotEmpty()) {
                val kimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(item.defaultKimiPlusId)
                if (kimiPlusInfo.isValid()) {
                    state.navController.safeNavigate(MainPages.buildKimiPlusChatRoute(kimiPlusInfo, "", "", item.id))
                }
            } else {
                onChatEvent(ChatEvents.LoadHistorySession(item))
                drawerController.closeDrawer()
            }
        }
    )
}

/**
 * Saved and restored through drawerSaver. The three arguments are used only when no saved value
 * exists.
 */
@Composable
fun rememberNavigationDrawerInternalState(isExpand: Boolean, isSmallScreen: Boolean, initExpandScreenShow: Boolean = true): NavigationDrawerInternalState =
    rememberSaveable(saver = NavigationDrawerInternalState.drawerSaver
    ) {
        NavigationDrawerInternalState(isExpand, isSmallScreen, initExpandScreenShow)
    }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NavigationDrawerInternal(
    nestedScrollConnection: KimiNestedScrollConnection,
    drawerState: DrawerState,
    state: NavigationDrawerInternalState,
    drawerContent: @Composable () -> Unit,
    content : @Composable () -> Unit,
) {
    // The layout is chosen from the stored isSmallScreen, which the effect in NavigationDrawer
    // keeps in step with the window.
    if (state.isSmallScreen) {
        // The nested scroll connection is attached to the drawer's modifier, so scrolls inside the
        // content pass through it. Swipe gestures follow state.canScroll.
        DismissibleNavigationDrawer(
            drawerContent = drawerContent,
            modifier = Modifier.background(KimiComposeTheme.colors.bgGpPrimary).nestedScroll(nestedScrollConnection),
            drawerState = drawerState,
            gesturesEnabled = state.canScroll,
            content = {
                Box {
                    content()
                }
            }
        )
    } else {
        Row(verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier) {
            // The panel animates whenever expandScreenShow flips. Both directions use the same
            // horizontal slide pair.
            AnimatedContent(targetState = state.expandScreenShow, Modifier,
            transitionSpec = {
                if (!state.expandScreenShow) {
                    slideInHorizontally() togetherWith slideOutHorizontally()
                } else {
                    slideInHorizontally() togetherWith slideOutHorizontally()
                }
            }, label = "") {
                val historyWidth = WidgetWidthSize.TINY
                // The panel width is WidgetWidthSize.TINY while shown and 0.dp while hidden, so a
                // hidden panel takes no room but stays composed.
                val width by remember(it) {
                    derivedStateOf {
                        if (it) {
                            historyWidth
                        } else 0.dp
                    }
                }
                Box(modifier = Modifier.width(width).fillMaxHeight()) {
                    drawerContent()
                }
            }
            // The content takes all the width left after the panel through weight 1.
            Box(modifier = Modifier.weight(1f)) {
                content()
            }
        }
    }
}

@Composable
private fun ChatPageMask(
    drawerState: DrawerState,
    drawerController: DrawerController
) {
    // This range maps the drawer offset: -drawerWidth in pixels means fully closed and 0 means
    // fully open.
    val mask = -mainPageDrawerWidth().toPx() to 0f
    val bgPrimary = KimiComposeTheme.colors.bgPrimary
    val bgBase = KimiComposeTheme.colors.maskBgBase
    Canvas(
        modifier = Modifier
            .run { if(drawerController.isDrawerOpen())
                noRippleClickable {
                    drawerController.closeDrawer()
                } else this
            }
            .fillMaxSize()
    ) {
        // Example: with a 300px drawer and currentOffset -150, the fraction is (-150 + 300) / 300
        // = 0.5.
        val fraction = calculateFraction(mask.first, mask.second, drawerState.currentOffset)
        fun DrawScope.drawMask(color: Color, fraction: Float, blendMode: BlendMode) {
            // Above 0.1, the first layer's alpha is boosted by 0.2 and capped at 0.95. Examples:
            // 0.5 gives 0.7, 0.9 gives 0.95 (1.1 capped), and 0.05 stays 0.05.
            val alpha = if(fraction > 0.1f) {
                (fraction + 0.2f).coerceIn(0f,.95f)
            } else {
                fraction.coerceIn(0f,.95f)
            }
            drawRoundRect(
                color = bgPrimary,
                topLeft = Offset(0f, 0f),
                size = size,
                cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx()),
                alpha = alpha,
            )
            // The second layer covers the whole draw area, since the default size is used, with
            // the given colour at alpha equal to the fraction under the given blend mode.
            drawRoundRect(
                color = color,
                topLeft = Offset(0f, 0f),
                alpha = fraction,
                blendMode = blendMode
            )
        }
        // Nothing is drawn when the drawer is fully closed, or when the fraction is NaN. For
        // example, a zero drawer width with offset 0 gives 0/0, and coerceIn passes NaN through
        // unchanged.
        if (fraction == 0f || fraction.isNaN()) {
            //skip
        } else {
            drawMask(bgBase, fraction, BlendMode.SrcOver)
        }
    }
}
/**
 * Linear position of pos between min and max, clamped to 0..1. Example: min -300, max 0 and pos
 * -75 give 0.75.
 */
private fun calculateFraction(min: Float, max: Float, pos: Float) =
    ((pos - min) / (max - min)).coerceIn(0f, 1f)

// 尺寸为窗口宽度的85%
@Composable
fun mainPageDrawerWidth(): Dp = kimiWindowSize.widthDp * 0.85f
