package com.garnolio.kimichat

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.chat.kimiplus.square.KimiPlusSquareViewModel
import com.garnolio.kimichat.chat.model.PPTModel
import com.garnolio.kimichat.chat.preview.artifact.ArtifactPreviewViewModel
import com.garnolio.kimichat.chat.preview.deployment.DeploymentPreviewViewModel
import com.garnolio.kimichat.chat.preview.output.OutputPreviewViewModel
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.SidebarTracker
import com.garnolio.kimichat.chat.ui.AskKimi
import com.garnolio.kimichat.chat.ui.ChatBoxPageContainer
import com.garnolio.kimichat.chat.ui.ElemeUserPhoneNumPrivacyPage
import com.garnolio.kimichat.chat.ui.KimiMain
import com.garnolio.kimichat.chat.ui.KimiMainContent
import com.garnolio.kimichat.chat.ui.MainUIState
import com.garnolio.kimichat.chat.ui.kimiplus.square.KimiPlusSquare
import com.garnolio.kimichat.chat.ui.mainPageDrawerWidth
import com.garnolio.kimichat.chat.ui.rememberChatUiState
import com.garnolio.kimichat.chat.ui.slides.SlidesWebPage
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.com.moonshot.kimichat.community.ui.KimiCommunityScreen
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.ui.common.CommunityWebPage
import com.garnolio.kimichat.community.ui.detail.MomentDetailScreen
import com.garnolio.kimichat.community.ui.follow.FollowScreen
import com.garnolio.kimichat.community.ui.follow.LikeUserListScreen
import com.garnolio.kimichat.community.ui.profile.AvatarPreviewScreen
import com.garnolio.kimichat.community.ui.profile.EditProfileScreen
import com.garnolio.kimichat.community.ui.profile.my.KimiMyTabScreen
import com.garnolio.kimichat.community.ui.profile.other.KimiOtherProfileScreen
import com.garnolio.kimichat.community.ui.publish.KimiPublishScreen
import com.garnolio.kimichat.community.ui.topic.TopicFeedListScreen
import com.garnolio.kimichat.community.ui.topic.TopicListScreen
import com.garnolio.kimichat.config.KimiWindowSizePx
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.growth.icebreak.IceBreakDialog
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.image.capture.ImageCapturePage
import com.garnolio.kimichat.image.edit.ImageEditPage
import com.garnolio.kimichat.image.edit.clip.ImageClipPage
import com.garnolio.kimichat.image.preview.ImageEditPreviewPage
import com.garnolio.kimichat.image.preview.ImagePreviewPage
import com.garnolio.kimichat.image.share.ImageTableSharePanel
import com.garnolio.kimichat.login.CommonLoginReceiversInit
import com.garnolio.kimichat.login.FeedbackReceiverInit
import com.garnolio.kimichat.login.LoginScreen
import com.garnolio.kimichat.login.PhoneLoginReceiversInit
import com.garnolio.kimichat.login.mobile.PhoneLoginMainPage
import com.garnolio.kimichat.login.qrcode.QrCodeLoginPage
import com.garnolio.kimichat.login.sms.SmsInputPage
import com.garnolio.kimichat.manager.IceBreakDialogManager
import com.garnolio.kimichat.preview.artifact.ArtifactPreviewPage
import com.garnolio.kimichat.preview.code.CodePreviewPage
import com.garnolio.kimichat.preview.code.CodePreviewViewModel
import com.garnolio.kimichat.preview.deployment.DeploymentPreviewPage
import com.garnolio.kimichat.preview.output.OutputPreviewPage
import com.garnolio.kimichat.preview.ppt.PPTPreviewPage
import com.garnolio.kimichat.route.isMainPage
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToMain
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.debug.DebugFloatButton
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.settingPages
import com.garnolio.kimichat.ui.LocalChatScreenViewModel
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.LocalOnHistoryEvent
import com.garnolio.kimichat.ui.LocalSharedTransitionScope
import com.garnolio.kimichat.ui.composableWithAnim
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.webview.KimiCommonWebPage
import com.garnolio.kimichat.webview.KimiWebPageViewModel
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.press_again_to_exit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "KimiApp"

/** The string route of the Kimi+ square (navigated to by the history drawer). */
private const val ROUTE_KIMI_PLUS_SQUARE = "kimi_plus_square"

/**
 * State of the two-press exit: [Idle] lets the next back press be handled by the main page;
 * [InitialTouch] is the short window after the first press, in which a second press leaves the app.
 */
sealed class BackPress {
    data object Idle : BackPress()
    data object InitialTouch : BackPress()
}

/**
 * Goes back to the page recorded in [lastEntry] (the page that was open before a login flow
 * started); without a record, or when that page is no longer on the stack, goes to the main page.
 * The record is cleared after use so a later call does not return to a stale page.
 */
fun navigationBackOrMain(
    navController: NavHostController,
    lastEntry: KimiMutableState<NavBackStackEntry?>,
) {
    val route = lastEntry.value?.destination?.route
    lastEntry.value = null
    if (route != null && navController.safePopBackStack(route, inclusive = false)) {
        return
    }
    navController.navigationToMain()
}

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun KimiApp(
    navController: NavHostController = rememberNavController(),
    viewModel: MainViewModel,
    finish: () -> Unit,
    loginState: Boolean,
    forceDisableOrientation: (Boolean) -> Unit = remember { { _ -> } },
    setBackDispatcher: ((NavHostController) -> Unit)? = null,
    platformInit: @Composable () -> Unit = {},
    setNaviSentry: (@Composable (NavHostController) -> Unit)? = null,
    shortCutContent: @Composable () -> Unit = {},
) {
    val kimiWindowSize = getKimiWindowSize()
    val width = kimiWindowSize.widthDp.toPx().toInt()
    val height = kimiWindowSize.heightDp.toPx().toInt()

    // Runs once per entry into composition, so the window size recorded in KimiDataCenter is the
    // size measured on the first pass; later size changes do not re-run this effect. A desktop
    // window has no status or navigation bar.
    LaunchedEffect(Unit) {
        KimiDataCenter.initGlobalWindowSize(KimiWindowSizePx(width, height, 0, 0))
    }

    SharedTransitionLayout {
        val chatViewModel = viewModel.chatViewModel
        // Remembered per view model so the values given to the locals stay the same instances
        // across recompositions and readers are not invalidated.
        val onChatEvent: (Event) -> Unit = remember(chatViewModel) {
            ChatEventForwarder(chatViewModel)
        }
        val onHistoryEvent: (Event) -> Unit = remember(viewModel.historyViewModel) {
            HistoryEventForwarder(viewModel.historyViewModel)
        }
        CompositionLocalProvider(
            LocalOnChatEvent provides onChatEvent,
            LocalOnHistoryEvent provides onHistoryEvent,
            LocalChatScreenViewModel provides chatViewModel,
            LocalSharedTransitionScope provides this,
        ) {
            AppContainer(
                navController,
                viewModel,
                finish,
                loginState,
                platformInit,
                forceDisableOrientation,
                setBackDispatcher,
                setNaviSentry,
                shortCutContent,
            )
        }
    }
}

@Composable
private fun AppContainer(
    navController: NavHostController,
    viewModel: MainViewModel,
    finish: () -> Unit,
    loginState: Boolean,
    platformInit: @Composable () -> Unit = {},
    forceDisableOrientation: (Boolean) -> Unit,
    setBackDispatcher: ((NavHostController) -> Unit)?,//null时候表示不设置
    setNaviSentry: (@Composable (NavHostController) -> Unit)?,//null时候表示不设置
    shortCutContent: @Composable () -> Unit,
) {
    val onChatEvent = LocalOnChatEvent.current
    val kimiRouter = LocalKimiRouter.current
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        setNaviSentry?.invoke(navController)
        // Global shortcut keys and the other window-level content handed in by the caller.
        shortCutContent()
        // Handed over once on first composition; a null setBackDispatcher means nothing is
        // registered.
        LaunchedEffect(Unit) { setBackDispatcher?.invoke(navController) }
        val chatModel = viewModel.collectAndroidModel()

        // The page to return to once a login flow ends (see navigationBackOrMain).
        val navBackStackEntry = remember {
            KimiMutableState<NavBackStackEntry?>(null)
        }

        val panelWidth = mainPageDrawerWidth()
        setDrawerDefaultSheetWidth(
            panelWidth.value
        )

        PhoneLoginReceiversInit(navController) {
            // Records the entry below the current one at this point so the login flow can return
            // there afterwards.
            navBackStackEntry.value = navController.previousBackStackEntry
        }
        CommonLoginReceiversInit(viewModel, navController)
        FeedbackReceiverInit(navController)
        // Keyed on mainPageType, so the effect re-runs whenever it changes. It is reset to ""
        // first so the same request is handled only once.
        LaunchedEffect(mainPageType) {
            if (mainPageType == "kimiChatMain") {
                mainPageType = ""
                val currentEntry = navController.currentBackStackEntry
                // Navigates only when the current entry is missing or is not a main page, avoiding
                // a duplicate main page on the stack.
                if (currentEntry == null || !currentEntry.isMainPage()) {
                    navController.navigationToMain()
                }
                chatModel.shouldCloseDrawer = true
            }
        }
        // One MainUIState per view model, model and controller, so the tab chosen on it survives
        // recomposition; rememberUpdatedState gives long-running collectors the current one.
        val mainUiState = remember(viewModel, chatModel, navController) {
            MainUIState(viewModel, chatModel, navController)
        }
        val state = rememberUpdatedState(mainUiState)

        /**
         * 处理两次返回退出
         */
        val scope = rememberCoroutineScope()
        // Two-press exit: Idle means the next back press is handled by the handler below;
        // InitialTouch disables it for two seconds, letting the system handle a second press.
        val backPressState = remember { KimiMutableState<BackPress>(BackPress.Idle) }
        var backPress by backPressState
        //2s后复原为Idle
        LaunchedEffect(backPress) {
            if (backPress == BackPress.InitialTouch) {
                delay(2000)
                // If no second press arrives within 2000 ms, the state returns to Idle and back is
                // intercepted again.
                backPress = BackPress.Idle
            }
        }
        // Leaving composition while the exit window is open means the app is exiting: the web
        // page cache is cleared then.
        DisposableEffect(Unit) {
            BackPressDisposable(backPressState)
        }

        BackHandler(backPress == BackPress.Idle) {
            // Order matters: an open chat with messages is turned into a new chat first; an
            // ice-break dialog is offered only when allowed and there is no history; only
            // otherwise does back start the exit countdown.
            if (chatModel.hasUserMessage()) {
                ChatTracker.createNewChat(enterMethod = "back")
                onChatEvent(ChatEvents.CreateNewChat())
            } else if (IceBreakDialogManager.dialogCanDisplay() &&
                chatModel.historyItemsV2.chats.isEmpty() &&
                chatModel.historyItemsV2.pinnedChats.isEmpty()
            ) {
                IceBreakDialogManager.showBreakIceDialog = true
            } else {
                backPress = BackPress.InitialTouch
                WelcomeServiceManager.init()
                showToast(Res.string.press_again_to_exit)
            }
        }
        // platformInit runs only while logged in, and is called again on each recomposition in
        // that state.
        if (AccountManager.isLogin()) {
            platformInit()
        }

        LaunchedEffect(Unit) {
            // Routes that view models emit through BaseViewModel.navigate go through the router,
            // which asks for a login first when the route needs one. Only the first subscriber
            // forwards them, so pages using collectAndroidModelWithNavigate don't navigate twice.
            if (BaseViewModel.navigateFlow.subscriptionCount.value == 0) {
                BaseViewModel.navigateFlow.collect { route ->
                    kimiRouter.navigate(route)
                }
            }
        }
        // Read through a State inside the graph, so a login change recomposes the login page
        // without rebuilding the navigation graph.
        val currentLoginState = rememberUpdatedState(loginState)
        NavHost(
            modifier = Modifier.fillMaxSize(),
            navController = navController,
            startDestination = MainPages.MainRoute(),
        ) {
            composableWithAnim<MainPages.MainRoute> { entry ->
                // A deep link carried by the route is handled once per route instance.
                LaunchedEffect(entry) {
                    consumeDeepLink(entry, viewModel)
                }
                MainPage(navController, entry, state.value)
            }

            composableWithAnim(ROUTE_KIMI_PLUS_SQUARE) {
                val squareViewModel = viewModel { KimiPlusSquareViewModel() }
                // The page root collects the view model, which then handles the square's events and shows its dialogs.
                KimiPageRoot(Modifier, rememberRootUiState(squareViewModel.collectAndroidModel()), PageInfo("KimiPlusSquare")) {
                    KimiPlusSquare(squareViewModel, navController)
                }
            }

            // ------------------------------------------------------------ login
            composableWithAnim<MainPages.PageLogin> {
                LoginRoutePage(currentLoginState.value, navController, navBackStackEntry)
            }

            composableWithAnim<MainPages.QRCodePageLogin> {
                // Once the scan logs the user in the page calls onBack; the login page below then
                // sees the new login state and leaves as well.
                QrCodeLoginPage(onBack = { navController.safePopBackStack() })
            }

            composableWithAnim<MainPages.PhoneLoginRoute> { entry ->
                val route = entry.toRoute<MainPages.PhoneLoginRoute>()
                PhoneLoginMainPage(route.type, route.from, navController)
            }

            composableWithAnim<MainPages.KimiBindRebind> { entry ->
                val route = entry.toRoute<MainPages.KimiBindRebind>()
                PhoneLoginMainPage(route.type, route.from, navController)
            }

            // 输入短信验证码
            composableWithAnim<MainPages.SmsInputRoute> { entry ->
                val route = entry.toRoute<MainPages.SmsInputRoute>()
                SmsInputPage(route.phone, route.countryCode, route.phoneType, navController) { result ->
                    if (result == LoginResult.LOGIN_SUCCESS) {
                        navigationBackOrMain(navController, navBackStackEntry)
                    }
                }
            }
            composableWithAnim<MainPages.KimiBindRebindVerify> { entry ->
                val route = entry.toRoute<MainPages.KimiBindRebindVerify>()
                SmsInputPage(route.phone, route.countryCode, route.method, navController) { result ->
                    if (result == LoginResult.LOGIN_SUCCESS) {
                        navigationBackOrMain(navController, navBackStackEntry)
                    }
                }
            }

            // ------------------------------------------------------------ settings
            settingPages(navController)

            // ------------------------------------------------------------ web pages
            composableWithAnim<MainPages.KimiCommonWebPageRoute> { entry ->
                val route = entry.toRoute<MainPages.KimiCommonWebPageRoute>()
                val webViewModel = viewModel {
                    KimiWebPageViewModel(route.url, route.eventId, route.showTitleBar)
                }
                KimiCommonWebPage(navController, webViewModel)
            }
            composableWithAnim<MainPages.CommunityWebRoute> { entry ->
                val route = entry.toRoute<MainPages.CommunityWebRoute>()
                CommunityWebPage(
                    navController = navController,
                    key = route.title,
                    url = route.url,
                    pageMomentId = route.momentId,
                )
            }

            // ------------------------------------------------------------ community
            composableWithAnim<MainPages.CommunityRoute> { entry ->
                val route = entry.toRoute<MainPages.CommunityRoute>()
                KimiCommunityScreen(route = route, controller = navController)
            }
            composableWithAnim<MainPages.CommunityMomentDetailRoute> { entry ->
                val route = entry.toRoute<MainPages.CommunityMomentDetailRoute>()
                val detailViewModel = viewModel { CommunityMomentDetailViewModel(route) }
                MomentDetailScreen(model = detailViewModel, controller = navController)
            }
            composableWithAnim<MainPages.CommunityChatRoute> { entry ->
                CommunityChatPage(navController, entry)
            }
            composableWithAnim<MainPages.CommunityFollowRoute> { entry ->
                val route = entry.toRoute<MainPages.CommunityFollowRoute>()
                FollowScreen(
                    navController = navController,
                    userId = route.uid,
                    userName = route.name,
                    enterFollowType = route.type,
                )
            }
            composableWithAnim<MainPages.CommunityTopicFeedListRoute> { entry ->
                val route = entry.toRoute<MainPages.CommunityTopicFeedListRoute>()
                TopicFeedListScreen(navController, route)
            }
            composableWithAnim<MainPages.CommunityTopicListRoute> { entry ->
                val route = entry.toRoute<MainPages.CommunityTopicListRoute>()
                TopicListScreen(navController, route.selectedTopicId)
            }
            composableWithAnim<MainPages.KimiOtherProfileRoute> { entry ->
                val route = entry.toRoute<MainPages.KimiOtherProfileRoute>()
                KimiOtherProfileScreen(userId = route.userId, navController = navController)
            }
            composableWithAnim<MainPages.KimiMyRoute> {
                KimiMyTabScreen(navController = navController)
            }
            composableWithAnim<MainPages.KimiUserAvatarPreviewRoute> { entry ->
                val route = entry.toRoute<MainPages.KimiUserAvatarPreviewRoute>()
                AvatarPreviewScreen(navController, route.userId, route.avatar)
            }
            composableWithAnim<MainPages.KimiEditUserProfileRoute> { entry ->
                val route = entry.toRoute<MainPages.KimiEditUserProfileRoute>()
                EditProfileScreen(navController, route.bio)
            }
            composableWithAnim<MainPages.KimiLikeUsersRoute> { entry ->
                val route = entry.toRoute<MainPages.KimiLikeUsersRoute>()
                LikeUserListScreen(navController = navController, userIds = route.userIds)
            }
            composableWithAnim<MainPages.KimiPublishRoute> { entry ->
                val route = entry.toRoute<MainPages.KimiPublishRoute>()
                KimiPublishScreen(route, navController)
            }

            // ------------------------------------------------------------ previews
            composableWithAnim<ImagePreviewRoute> { entry ->
                ImagePreviewRoutePage(viewModel, navController, entry)
            }
            composableWithAnim<MainPages.SlidesRoute> { entry ->
                val route = entry.toRoute<MainPages.SlidesRoute>()
                SlidesWebPage(navController, route.id, route.url)
            }
            composableWithAnim<MainPages.PPTPreviewRoute> { entry ->
                val route = entry.toRoute<MainPages.PPTPreviewRoute>()
                // The PPT model travels as JSON; a broken string shows an empty deck.
                val pptModel = remember(route.pptModel) {
                    KimiJson.decode<PPTModel>(route.pptModel) ?: PPTModel()
                }
                PPTPreviewPage(pptModel, navController)
            }
            composableWithAnim<MainPages.CodePreviewData> { entry ->
                val data = entry.toRoute<MainPages.CodePreviewData>()
                val codeViewModel = viewModel { CodePreviewViewModel(data) }
                // The root collects the view model, which then handles the page's copy, refresh and share.
                KimiPageRoot(Modifier, rememberRootUiState(codeViewModel.collectAndroidModel()), PageInfo("CodePreview")) {
                    CodePreviewPage(codeViewModel, navController)
                }
            }
            // The preview pages' roots show their view models' dialogs and loading (publish,
            // export, download).
            composableWithAnim<MainPages.PreviewArtifactRoute> { entry ->
                val route = entry.toRoute<MainPages.PreviewArtifactRoute>()
                val artifactViewModel = viewModel { ArtifactPreviewViewModel(route) }
                KimiPageRoot(Modifier, rememberRootUiState(artifactViewModel.collectAndroidModel()), PageInfo("PreviewArtifact")) {
                    ArtifactPreviewPage(artifactViewModel, navController)
                }
            }
            composableWithAnim<MainPages.PreviewOutputRoute> { entry ->
                val route = entry.toRoute<MainPages.PreviewOutputRoute>()
                val outputViewModel = viewModel { OutputPreviewViewModel(route) }
                KimiPageRoot(Modifier, rememberRootUiState(outputViewModel.collectAndroidModel()), PageInfo("PreviewOutput")) {
                    OutputPreviewPage(outputViewModel) {
                        navController.safePopBackStack()
                    }
                }
            }
            composableWithAnim<MainPages.PreviewDeploymentArtifact> { entry ->
                val route = entry.toRoute<MainPages.PreviewDeploymentArtifact>()
                val deploymentViewModel = viewModel { DeploymentPreviewViewModel(route) }
                KimiPageRoot(Modifier, rememberRootUiState(deploymentViewModel.collectAndroidModel()), PageInfo("PreviewDeployment")) {
                    DeploymentPreviewPage(deploymentViewModel, navController)
                }
            }
        }

        // The main chat's overlays (its page is not a secondary page, so ChatBoxPageContainer
        // leaves them to the app level): image preview / edit / capture / clip, ask Kimi, the
        // table share panel and the phone-number privacy sheet.
        val chatFile = viewModel.chatViewModel.chatFile
        ImageEditPreviewPage(chatFile)
        ImageEditPage(chatFile)
        ImageCapturePage(chatFile)
        ImageClipPage(chatFile)
        AskKimi(chatModel)
        // Closing the share panel clears both the share state and the image being edited.
        ImageTableSharePanel(chatModel, remember(chatModel) {
            {
                chatModel.fileModel.imageTableShareState = MediaShareState.None
                chatModel.fileModel.editingImageState = EditingImageState()
            }
        })
        //用户手机号
        ElemeUserPhoneNumPrivacyPage(chatModel)

        // 破冰对话框
        IceBreakDialog(viewModel.chatViewModel) {
            // Choosing exit in the ice-break dialog closes the app.
            finish()
        }

        LaunchedEffect(Unit) {
            // A server-side "invalid auth" logs the session out and sends the user to login; the
            // collector runs for as long as the container is in composition.
            KimiEventBusCore.collect(KimiEventKeys.ACCOUNT_INVALID_AUTH) { msg ->
                onAccountInvalidAuth(scope, msg, viewModel, state.value)
            }
        }
        LaunchedEffect(Unit) {
            //读不要旋转屏幕
            KimiEventBusCore.collect(KimiEventKeys.FORCE_DISABLE_ORIENTATION) { needDisable ->
                forceDisableOrientation(needDisable)
            }
        }
        // The debug button is composed only in the test environment.
        if (AppEnv.isTest()) {
            DebugFloatButton(viewModel, navController)
        }
    }
}

/**
 * Repeated invalid-auth events after logout are ignored, because the isLogin check fails once
 * logout has run.
 */
private fun onAccountInvalidAuth(
    scope: CoroutineScope,
    msg: String,
    viewModel: MainViewModel,
    uiState: MainUIState,
) {
    val logTag = "invalid_auth"
    if (!AccountManager.isLogin()) return
    Log.d(logTag) { "collect ACCOUNT_INVALID_AUTH msg: $msg" }
    AccountManager.logout()
    platformLogout {}
    // Launched so the delayed navigation does not block the event collector.
    scope.launch {
        delay(500)
        withContext(Dispatchers.Main) {
            try {
                uiState.navController.navigationToLogin(viewModel, logTag, true)
            } catch (e: Throwable) {
                Log.d(logTag, e) { "navigationToLogin error" }
            }
        }
        // An empty message skips the toast but still navigates.
        if (msg.isNotEmpty()) showToast(msg, true, ToastDuration.Short)
    }
}

/**
 * The login page. The page that asked for the login is recorded so that a successful login goes
 * back to it (or to the main page); a login that completes while this page is shown leaves it.
 */
@Composable
private fun LoginRoutePage(
    loginState: Boolean,
    navController: NavHostController,
    lastEntry: KimiMutableState<NavBackStackEntry?>,
) {
    LaunchedEffect(Unit) {
        if (lastEntry.value == null) {
            lastEntry.value = navController.previousBackStackEntry
        }
    }
    LaunchedEffect(loginState) {
        navigateBackIfLoggedIn(loginState, navController, lastEntry)
    }
    DisposableEffect(Unit) {
        onDispose { Log.e("PAGE_LOGIN") { "PageLogin disposed" } }
    }
    LoginScreen(navController) {
        // Leaving without logging in drops the record, so a later login does not return here.
        lastEntry.value = null
        navController.safePopBackStack()
    }
}

/**
 * A chat about community content. The chat to run is taken from the CommunityDataCenter
 * navigation cache by the key in the route; its events run once, the first time the page opens
 * (an entry re-shown after going back only resumes a pending "cut same" task).
 */
@Composable
private fun CommunityChatPage(navController: NavHostController, entry: NavBackStackEntry) {
    val route = remember(entry) { entry.toRoute<MainPages.CommunityChatRoute>() }
    val communityChat = remember(route.navArgs) { CommunityDataCenter.getNavigationCache(route.navArgs) }
    val communityChatViewModel = viewModel { ChatScreenViewModel(ChatModel(inSecondlyPage = true)) }
    LaunchedEffect(Unit) {
        val opened = entry.savedStateHandle.get<Boolean>("key_opened") ?: false
        kimiCommunityChatJob(communityChat, communityChatViewModel, !opened)
        markKeyOpened(entry)
    }
    val onChatEvent: (Event) -> Unit = remember(communityChatViewModel) {
        ChatEventForwarder(communityChatViewModel)
    }
    CompositionLocalProvider(
        LocalOnChatEvent provides onChatEvent,
        LocalChatScreenViewModel provides communityChatViewModel,
    ) {
        KimiPageRoot(
            Modifier,
            rememberRootUiState(communityChatViewModel.collectAndroidModel()),
            PageInfo("CommunityChat", enterFrom = route.fromPage),
        ) {
            val chatUiState = rememberChatUiState(
                model = communityChatViewModel,
                controller = navController,
                drawerController = null,
            )
            Box(Modifier.fillMaxSize()) {
                KimiMainContent(chatUiState)
                ChatBoxPageContainer(chatUiState)
            }
        }
    }
}

/**
 * Full-screen image preview. The preview state is too large for the route, so the route carries
 * the key under which the opener put it into imagePreviewStateList; the state is shown through the
 * main chat's file view model, which also handles edit / ask actions from the preview.
 */
@Composable
private fun ImagePreviewRoutePage(
    viewModel: MainViewModel,
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    val route = remember(entry) { entry.toRoute<ImagePreviewRoute>() }
    val chatFile = viewModel.chatViewModel.chatFile
    // Set before the page is first composed, because the page reads its items only once.
    val ready = remember(route.itemKey) {
        val previewState = imagePreviewStateList[route.itemKey]
        if (previewState != null) {
            chatFile.fileModel.imagePreviewState = previewState.copy(show = true)
        }
        previewState != null
    }
    if (ready) {
        // The page leaves once the preview is closed: by its close button or back (closeImagePreview)
        // and when an ask or edit started from it has been sent (AskKimiViewModel). An ask in a new
        // chat has already opened that chat above this page: it stays, and this page leaves when it
        // comes back on top (its state is gone then).
        LaunchedEffect(chatFile.fileModel.imagePreviewState.show) {
            if (!chatFile.fileModel.imagePreviewState.show) {
                imagePreviewStateList.remove(route.itemKey)
                if (navController.currentBackStackEntry?.id == entry.id) navController.safePopBackStack()
            }
        }
        ImagePreviewPage(chatFile) {}
    } else {
        // Nothing to show (the state was not stored or is gone): leave the page again.
        LaunchedEffect(Unit) {
            Log.e(TAG) { "image preview state not found: ${route.itemKey}" }
            navController.safePopBackStack()
        }
    }
}

@Composable
private fun MainPage(
    navController: NavHostController,
    entry: NavBackStackEntry,
    state: MainUIState
) {
    val lastClickTime = remember {
        mutableLongStateOf(0L)
    }

    val onClickMainPage = remember(navController) {
        {
            // With community enabled and the Chinese locale, the settings entry opens the user's
            // own page and logs a sidebar click; otherwise it opens settings.
            if (KimiABConfigs.community() && I18NSwitch.isChinese()) {
                navController.safeNavigate(MainPages.KimiMyRoute("drawer"))
                SidebarTracker.sidebarProfileClick()
            } else {
                navController.safeNavigate(MainPages.PageSetting)
            }
        }
    }

    LaunchedEffect(entry) {
        // A main route built with a tab (navigationToMain(backTab)) opens on that tab.
        val initTab = entry.toRoute<MainPages.MainRoute>().initTabFlag
        if (initTab.isNotEmpty()) {
            state.tab = initTab
        }
    }

    LaunchedEffect(Unit) {
        Log.d(TAG) {
            "AppContainer: 重组"
        }

        // A "backTab" value left in this entry's saved state by a returning page selects the tab,
        // then is removed so it applies only once. Empty strings are ignored.
        entry.savedStateHandle.get<String?>("backTab")?.let {
            if (it.isNotEmpty()) {
                //如果从其它页面返回，那么就重置tab
                Log.d(TAG) { "AppContainer: 收到退栈页面的数据" }
                state.tab = it
                entry.savedStateHandle.remove<String>("backTab")
            }
        }
    }

    val onClick = remember {
        {
            val currentTime = currentTimeMillis()
            // Clicks less than 300 ms after the last accepted click are dropped, e.g. clicks at
            // 1000 and 1200 ms open once. The first click always passes because lastClickTime
            // starts at 0.
            if (currentTime - lastClickTime.longValue >= 300) {
                onClickMainPage()
                //记录上次的打开时间
                lastClickTime.longValue = currentTime
            }
        }
    }
    KimiMain(
        uiState = state,
        onBack = onClick
    )
}
