/*
 * Builds the main screen: a page root that holds a navigation drawer with the chat history on one
 * side and the chat pages on the other. On small screens the history sits in a dismissible drawer,
 * and a mask dims the chat while it slides open. On larger screens the history is a side column
 * that slides in and out, driven by the saveable NavigationDrawerInternalState. A
 * DrawerController, rebuilt whenever the screen size changes, hides this difference from the
 * history and chat pages. Drawer gestures depend on a derived state built from many chat-model
 * flags, while login state, the pager's settled page, the drawer and the upgrade dialogs together
 * decide when to ask for login and show education dialogs.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DismissibleNavigationDrawer
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.ui.call.ChatCall
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.guide.EducationDialogs
import com.garnolio.kimichat.chat.ui.kimiplus.ChatHistoryScreenKimiPlus
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.ui.main.KimiMutilMain
import com.garnolio.kimichat.chat.ui.search.ChatSearchScreen
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.account.rememberIsLoginState
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.drawerCanScroll
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.upgrade.UpgradeDialog
import com.garnolio.kimichat.setting.upgrade.UpgradeManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiNavigationItemRes
import com.garnolio.kimichat.ui.isSmallScreen
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.discover
import kimi.shared.generated.resources.tabdiscover
import kimi.shared.generated.resources.tabdiscover_f
import kimi.shared.generated.resources.tabkimi
import kimi.shared.generated.resources.tabkimi_f
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Wraps the drawer in KimiPageRoot, using the main view model's collected model as root state and
 * "Main" as page info; onBack is passed down to the history screen.
 */
@Composable
fun KimiMain(uiState: MainUIState, onBack: () -> Unit) {
    KimiPageRoot(
        state = rememberRootUiState(
            uiState.mainViewModel.collectAndroidModel()
        ),
        info = PageInfo(
            "Main"
        )
    ) {
        NavigationDrawer(uiState, onBack)
    }
}

/**
 * Wires the drawer state, the internal side-column state and the DrawerController together, then
 * lays out history, chat pages and the overlays shared by both.
 */
@Composable
private fun NavigationDrawer(
    state: MainUIState,
    onBack: () -> Unit
) {
    val controller = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    val mainViewModel = state.mainViewModel
    val onChatEvent = LocalOnChatEvent.current
    val model = mainViewModel.collectAndroidModel()
    val guestModeGroup = remember { KimiABConfigs.guestModeGroup }
    val manager = LocalFocusManager.current
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    // Drawer swipe gestures stay enabled only while no full-screen input, share, edit, detail,
    // image, feedback, title-edit, ask or menu overlay is active. The user must also be in a
    // non-zero guest mode group, or be logged in with no phone binding pending. derivedStateOf
    // recomputes this whenever any state it reads changes.
    val canScrollState = remember {
        derivedStateOf {
            drawerCanScroll &&
                    !model.fullScreenInput &&
                    !model.shareState.inShareMode() &&
                    !model.isEditMessageMode &&
                    !model.searchDetailState.show &&
                    !model.productDetailState.show &&
                    !model.fileModel.imageEditPreviewState.show &&
                    !model.fileModel.editingImageState.isShow &&
                    model.feedBackDialogState == FeedbackDialogState.None &&
                    !model.editHistoryTitleState.isEditing &&
                    (guestModeGroup.value != 0
                            || (AccountManager.isLogin() && !AccountManager.needBindPhone())) &&
                    model.askKimiState == AskKimiState.None &&
                    !KimiDataCenter.menuShowState
        }
    }

    // Opening the drawer drops any file selection, the keyboard and focus, so none of them stays
    // active behind the history list.
    LaunchedEffect(drawerState.isOpen) {
        if (drawerState.isOpen) {
            model.fileModel.resetCurrentSelectIndex()
            controller?.hide()
            manager.clearFocus()
        }
    }

    // Ends with Unit so the lambda fits BackHandler's callback instead of returning the launched
    // Job.
    val onDrawerClosed = {
        scope.launch {
            drawerState.close()
        }
        Unit
    }

    // Back only closes the drawer while it is open; otherwise back handling is left to others.
    BackHandler(drawerState.isOpen, onDrawerClosed)

    // Keeps the first onBack lambda; a different lambda passed on a later recomposition is not
    // picked up.
    val rememberedOnBack = remember { onBack }

    val upgradeDialogState = remember { UpgradeManager.upgradeDialogState }

    UpgradeDialog(upgradeDialogState.value)

    // The effect is created only while the flag is true, and it clears the flag at the end. Each
    // time the model sets the flag again, the effect re-enters composition and closes the drawer
    // once more.
    if (model.shouldCloseDrawer) {
        LaunchedEffect(Unit) {
            if (drawerState.isOpen) {
                drawerState.close()
            }
            model.shouldCloseDrawer = false
        }
    }

    val isSmallScreen = isSmallScreen()

    // 保存大屏展开还是隐藏的状态，屏幕大小改变的时候需要重置
    val internalState =
        rememberNavigationDrawerInternalState(canScrollState.value, isSmallScreen, true)

    // The saver restores only expandScreenShow and rebuilds the other two fields as true, so this
    // effect copies in the real screen size and gesture allowance after creation or restore.
    LaunchedEffect(isSmallScreen, canScrollState.value) {
        internalState.isSmallScreen = isSmallScreen
        internalState.canScroll = canScrollState.value
        if (internalState.expandScreenShow && !isSmallScreen && canScrollState.value) {
            internalState.expandScreenShow = true
        }
    }

    // snapTo switches without animation. On large screens drawerState reports open, so checks that
    // read drawerState.isOpen, such as the search page's back handler and the login effect below,
    // see the side column as open.
    LaunchedEffect(isSmallScreen) {
        if (!isSmallScreen) {
            drawerState.snapTo(DrawerValue.Open)
        } else {
            drawerState.snapTo(DrawerValue.Closed)
        }
    }

    // The controller is remembered per isSmallScreen value, so a screen-size change rebuilds it
    // with the matching branch choice.
    val drawerController = remember(isSmallScreen) {
        object : DrawerController {
            // 小屏看抽屉状态，大屏看侧边栏是否展开
            override fun isDrawerOpen(): Boolean =
                if (isSmallScreen) drawerState.isOpen else internalState.expandScreenShow

            /**
             * With guest mode group 0 and no login, the request is ignored and nothing opens.
             */
            override fun openDrawer() {
                if (guestModeGroup.value == 0 && !AccountManager.isLogin()) {
                    return
                }
                if (isSmallScreen) {
                    scope.launch { drawerState.open() }
                } else {
                    internalState.expandScreenShow = true
                }
            }

            override fun isSideBarOpen(): Boolean = internalState.expandScreenShow

            override fun hasSideBar(): Boolean = !isSmallScreen

            /**
             * animate = false snaps the drawer shut with no slide; on large screens the column
             * just collapses through its AnimatedContent.
             */
            override fun closeDrawer(animate: Boolean) {
                if (isSmallScreen) {
                    scope.launch {
                        if (animate) drawerState.close() else drawerState.snapTo(DrawerValue.Closed)
                    }
                } else {
                    internalState.expandScreenShow = false
                }
            }
        }
    }
    state.mainViewModel.chatViewModel.collectAndroidModel()
    state.mainViewModel.chatViewModel.chatFile.collectAndroidModel()

    Box {
        val s = stringResource(Res.string.discover)
        val showRedDot = NotificationDataCenter.showRedDot
        // Rebuilt only when the red-dot flag changes. Page 0 is the Kimi tab and page 1 is the
        // discovery tab, and the pager's page count follows the list size (2).
        val list = remember(showRedDot) {
            val items = ArrayList<KimiNavigationItemRes>()
            items.add(KimiNavigationItemRes(Res.drawable.tabkimi_f, Res.drawable.tabkimi, "Kimi"))
            items.add(
                KimiNavigationItemRes(
                    Res.drawable.tabdiscover_f,
                    Res.drawable.tabdiscover,
                    s,
                    NotificationDataCenter.showRedDot
                )
            )
            items.toList()
        }
        val pagerState =
            rememberPagerState { list.size }
        val community = KimiABConfigs.community()
        NavigationDrawerInternal(
            drawerState, internalState,
            { topPadding ->
                // 侧边栏
                Box(
                    modifier = Modifier.animateContentSize().padding(top = topPadding)
                ) {
                    // A language change discards the history screen's remembered state and
                    // composes it again with the new strings.
                    key(I18NSwitch.language) {
                        ChatHistoryScreenKimiPlus(state, state.navController, drawerController) {
                            rememberedOnBack.invoke()
                        }
                    }

                    // 侧边栏搜索页
                    if (model.inSearchHistoryMode) {
                        // Drawn after the history screen inside the same Box, so it covers the
                        // history while search mode is on.
                        ChatSearchPage(state, model, drawerState, drawerController)
                    }
                }
            }
        ) {
            //页面区
            Box {
                val chatUiState = rememberChatUiState(
                    state.mainViewModel.chatViewModel,
                    state.navController,
                    drawerController,
                    haveCommunity = community
                )

                KimiMutilMain(chatUiState)

                ChatBoxPageContainer(chatUiState)

                // Only the small-screen drawer slides over the chat, so only that layout needs the
                // dimming mask.
                if (isSmallScreen) {
                    ChatPageMask(drawerState, drawerController)
                }
                val isLoginState = AccountManager.rememberIsLoginState()

                // Every login or logout reloads the history of the account now in use.
                LaunchedEffect(isLoginState) {
                    // Runs once on first composition as well, since the effect starts with the
                    // initial login value.
                    mainViewModel.historyViewModel.onEventRefreshChatHistory()
                }

                // True while any of the three upgrade dialogs is showing; derivedStateOf tracks
                // the inner state values, not just the outer holder.
                val dialogShownState = remember {
                    derivedStateOf {
                        upgradeDialogState.value.showDialog.value ||
                                upgradeDialogState.value.showMobileDialog.value ||
                                upgradeDialogState.value.showProgressDialog.value
                    }
                }
                val dialogShown by dialogShownState

                // Reruns on any change of login, settled page, drawer open or dialog shown. For
                // example, a logged-out user who swipes to the discovery tab settles on page 1, so
                // isTabChanged is true and login is requested, unless an upgrade dialog is up.
                // Education dialogs are checked on every run.
                LaunchedEffect(
                    isLoginState,
                    pagerState.settledPage,
                    drawerState.isOpen,
                    dialogShown
                ) {
                    val currentScreen = pagerState.settledPage
                    val isTabChanged = currentScreen != 0
                    val isDrawerOpened = drawerState.isOpen
                    if (!isLoginState && (isTabChanged || isDrawerOpened) && !dialogShown) {
                        requestLogin(scope, from = "main")
                    }
                    loadRemoteEducationDialogs(isLoginState, pagerState, drawerState, dialogShownState)
                }

                val tab = state.tab
                // The login state is a key so that the tab is applied again after a login change;
                // the discovery tab opens the community page, other tabs leave the pager where it is.
                LaunchedEffect(tab, isLoginState) {
                    resetDiscoveryTab(state, pagerState)
                }
            }
        }
        // Placed after NavigationDrawerInternal in the outer Box, so the title editor, call page
        // and education dialogs draw above both the drawer and the chat pages.
        EditChatTitle(model)
        // 语音页
        ChatCall(model, state.navController, drawerController)
        // 感知教育弹窗
        EducationDialogs(state.mainViewModel.chatViewModel, drawerController)
    }
}

/**
 * Search over chat history, shown inside the drawer. Back leaves search mode only while the drawer
 * is open and search is active. Closing hides the keyboard first and waits 500 ms before leaving
 * search mode. Previews send the chat id with two search source tags. Choosing a result records
 * "search_result" as the entry source, loads that session and closes the drawer.
 */
@Composable
private fun ChatSearchPage(
    state: MainUIState,
    model: ChatModel,
    drawerState: DrawerState,
    drawerController: DrawerController
) {
    val onChatEvent = LocalOnChatEvent.current
    val isDrawerOpen = drawerState.isOpen && model.inSearchHistoryMode
    BackHandler(isDrawerOpen) {
        model.inSearchHistoryMode = false
    }

    val scope = rememberCoroutineScope()
    val controller = LocalSoftwareKeyboardController.current

    ChatSearchScreen(
        drawerState,
        {
            scope.launch {
                controller?.hide()
                delay(500)
                model.inSearchHistoryMode = false
            }
        },
        { chat,
          file,
          imageBounds,
          msgIndex ->
            onChatEvent(
                ChatEvents.PreviewAttachment(
                    chat.id,
                    file,
                    imageBounds,
                    msgIndex,
                    "msh_search_content",
                    "pic_tap_search_content"
                )
            )
        }
    ) { chat ->
        ChatContext.Current.enterChatDetailBy = "search_result"
        onChatEvent(ChatEvents.LoadHistorySession(chat))

        drawerController.closeDrawer()
    }
}

/**
 * Holds the drawer's layout flags as Compose state, so reads in composition recompose on change;
 * the constructor values only seed the three fields.
 */
class NavigationDrawerInternalState(
     canScroll: Boolean,
     isSmallScreen: Boolean,
     expandScreenShow: Boolean
) {

    /**
     * Restoring the saved string "false" gives toBoolean() false, so the side column comes back
     * hidden; canScroll and isSmallScreen come back as true until NavigationDrawer's effect
     * overwrites them.
     */
    companion object {
        /**
         * The [Saver] for [NavigationDrawerInternalState], keeping only [expandScreenShow].
         */
        val drawerSaver: Saver<NavigationDrawerInternalState, String> = Saver(
            save = { it.expandScreenShow.toString() },
            restore = { saved ->
                NavigationDrawerInternalState(true, true, saved.toBoolean())
            }
        )
    }
    /** 是否可以滑动 */
    var canScroll by mutableStateOf(canScroll)
    /** 是否小屏幕 */
    var isSmallScreen by mutableStateOf(isSmallScreen)
    /** 大屏幕展开还是隐藏 */
    var expandScreenShow by mutableStateOf(expandScreenShow)
}

/**
 * The arguments are used only when nothing has been saved yet; later changes to them do not reach
 * the remembered object, which is why NavigationDrawer copies them in an effect.
 */
@Composable
fun rememberNavigationDrawerInternalState(
    canScroll: Boolean, isSmallScreen: Boolean, expandScreenShow: Boolean = true,
): NavigationDrawerInternalState {
    return rememberSaveable(saver = NavigationDrawerInternalState.drawerSaver) {
        NavigationDrawerInternalState(canScroll, isSmallScreen, expandScreenShow)
    }
}


/**
 * Small screens use a DismissibleNavigationDrawer, giving the history 24.dp top padding and
 * enabling gestures only when canScroll is true. Otherwise a Row shows a history column with 12.dp
 * padding next to the chat, and the chat takes the remaining width through weight(1f).
 */
@Composable
private fun NavigationDrawerInternal(
    drawerState: DrawerState,
    state: NavigationDrawerInternalState,
    historyContent: @Composable (Dp) -> Unit,
    chatContent: @Composable () -> Unit
) {
    if (state.isSmallScreen) {
        DismissibleNavigationDrawer(
            modifier = Modifier.background(KimiComposeTheme.colors.bgGpPrimary),
            drawerState = drawerState,
            drawerContent = { historyContent(24.dp) },
            gesturesEnabled = state.canScroll
        ) {
            Box {
                chatContent.invoke()
            }
        }
    } else {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Each change of expandScreenShow swaps the column content with a horizontal slide;
            // the outgoing and incoming content each keep the width of their own isExpand value.
            AnimatedContent(
                state.expandScreenShow,
                transitionSpec = {
                    if (!state.expandScreenShow) {
                        slideInHorizontally() togetherWith slideOutHorizontally()
                    } else {
                        slideInHorizontally() togetherWith slideOutHorizontally()
                    }
                },
                label = ""
            ) { isExpand ->
                val tinyWidth = WidgetWidthSize.TINY
                // A collapsed column is 0.dp wide, so the chat Box fills the whole Row; an
                // expanded one is WidgetWidthSize.TINY wide.
                val width by remember(isExpand) {
                    derivedStateOf { if (isExpand) tinyWidth else 0.dp }
                }
                Box(
                    modifier = Modifier
                        .width(width)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
                ) {
                    historyContent(12.dp)
                }
            }

            Box(modifier = Modifier.weight(1f)) {
                chatContent.invoke()
            }
        }
    }
}


/**
 * 【聊天主页】mask
 * 遮罩 drawer 打开时覆盖聊天主页内容
 */
@Composable
private fun ChatPageMask(
    drawerState: DrawerState,
    drawerController: DrawerController,
) {
    // Taken as the drawer offset when fully closed, so the offset runs from this value up to 0 as
    // the drawer opens. For example, a 400.dp-wide window gives a 340.dp drawer, and an offset of
    // -170.dp in pixels yields progress 0.5.
    val minOffset = -mainPageDrawerWidth().toPx()
    val maxOffset = 0F
    val maskColor = KimiComposeTheme.colors.bgPrimary
    val maskBgBase = KimiComposeTheme.colors.maskBgBase

    // Clickable only while the drawer is open, so a tap on the dimmed chat closes it; when closed,
    // touches fall through to the chat.
    val clickModifier = if (drawerController.isDrawerOpen()) {
        Modifier.noRippleClickable {
            drawerController.closeDrawer()
        }
    } else {
        Modifier
    }

    Canvas(
        modifier = clickModifier
            .fillMaxSize()
    ) {
        // calculate the progress of drawer open
        val progress = calculateFraction(
            minOffset,
            maxOffset,
            drawerState.currentOffset
        )

        // Draws nothing when the drawer is closed (progress 0) or when the offset range is zero
        // wide, which gives 0/0 and so NaN.
        if (progress == 0f || progress.isNaN()) {
            return@Canvas
        }

        // draw bg
        drawRoundRect(
            color = maskColor,
            topLeft = Offset(0f, 0f),
            size = size,
            cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx()),
            alpha =
                if (progress > 0.1f) {
                    (progress + 0.2f).coerceIn(0f, 0.95f)
                } else {
                    // Above 0.1 the background alpha is boosted by 0.2 and capped at 0.95:
                    // progress 0.5 gives 0.7, and 0.9 gives 1.1, capped to 0.95. Progress 0.05
                    // stays at 0.05.
                    progress.coerceIn(0f, 0.95f)
                }
        )

        // draw mask
        drawRoundRect(
            color = maskBgBase,
            topLeft = Offset(0f, 0f),
            alpha = progress,
            blendMode = BlendMode.SrcOver,
        )
    }
}


/**
 * Linear position of pos between a and b, clamped to 0..1. coerceIn leaves NaN unchanged, so a ==
 * b still returns NaN, which ChatPageMask checks for.
 */
private fun calculateFraction(a: Float, b: Float, pos: Float) =
    ((pos - a) / (b - a)).coerceIn(0f, 1f)

/** [ChatPageMask] 是个遮罩层，这里的宽度是遮罩的偏移 */
@Composable
fun mainPageDrawerWidth(): Dp = getKimiWindowSize().widthDp * 0.85f
