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
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.SidebarTracker
import com.garnolio.kimichat.chat.ui.AskKimi
import com.garnolio.kimichat.chat.ui.ElemeUserPhoneNumPrivacyPage
import com.garnolio.kimichat.chat.ui.KimiMain
import com.garnolio.kimichat.chat.ui.MainUIState
import com.garnolio.kimichat.chat.ui.guide.EducationDialogs
import com.garnolio.kimichat.chat.ui.mainPageDrawerWidth
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.KimiWindowSizePx
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.ui.interest.InterestDialog
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.icebreak.IceBreakDialog
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.image.capture.ImageCapturePage
import com.garnolio.kimichat.image.edit.ImageEditPage
import com.garnolio.kimichat.image.edit.clip.ImageClipPage
import com.garnolio.kimichat.image.preview.ImageEditPreviewPage
import com.garnolio.kimichat.image.share.ImageTableSharePanel
import com.garnolio.kimichat.login.CommonLoginReceiversInit
import com.garnolio.kimichat.login.FeedbackReceiverInit
import com.garnolio.kimichat.login.PhoneLoginReceiversInit
import com.garnolio.kimichat.login.privacy.PrivacyPage
import com.garnolio.kimichat.login.privacy.PrivacyPageAndroid
import com.garnolio.kimichat.manager.IceBreakDialogManager
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.isMainPage
import com.garnolio.kimichat.route.navigationToMain
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.settingPages
import com.garnolio.kimichat.setting.debug.DebugFloatButton
import com.garnolio.kimichat.setting.snippet.ChatSnippetPage
import com.garnolio.kimichat.ui.composableWithAnim
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.localOnHistoryEvent
import com.garnolio.kimichat.ui.localSharedTransitionScope
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.RightSwipeDismiss
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

private const val TAG = "KimiApp"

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
) {
    val kimiWindowSize = getKimiWindowSize()
    val width = kimiWindowSize.widthDp.toPx().toInt()
    val height = kimiWindowSize.heightDp.toPx().toInt()

    // Runs once per entry into composition, so the window size recorded in KimiDataCenter is the
    // size measured on the first pass; later size changes do not re-run this effect.
    LaunchedEffect(Unit) {
        KimiDataCenter.initGlobalWindowSize(KimiWindowSizePx(width, height))
    }

    val needShowPrivacyDialog by viewModel.needShowPrivacyDialog()
    // The privacy page is shown while needShowPrivacyDialog is false; the full app shell is only
    // composed once it turns true.
    if (!needShowPrivacyDialog) {
        if (isAndroid()) {
            // Remembered on viewModel and finish so the page gets a stable callback and is not
            // recomposed for a new lambda on each pass.
            val onEvent = remember(viewModel, finish) {
                { agree: Boolean ->
                    if(agree){
                        viewModel.agreePrivacy()
                    } else {
                        // Declining privacy ends the process outright: finish() closes the screen
                        // and exitProcess(0) stops the JVM so no other app code runs.
                        finish()
                        exitProcess(0)
                    }
                }
            }
            PrivacyPageAndroid(viewModel, onAgree = onEvent)
            // The empty handler consumes back presses on Android so the privacy page cannot be
            // dismissed without choosing agree or decline.
            BackHandler {

            }
        } else {
            PrivacyPage(viewModel)

            // Outside Android, back simply closes the app instead of skipping the privacy page.
            val onBack = remember(finish) { { finish() } }
            BackHandler {
                onBack()
            }
        }
    } else {
        SharedTransitionLayout {
            val chatViewModel = viewModel.chatViewModel
            // Remembered per chatViewModel so the value given to localOnChatEvent stays the same
            // instance across recompositions and readers are not invalidated.
            val onChatEvent: (ChatEvents) -> Unit = remember(
                chatViewModel
            ) { chatViewModel::onEvent }
            val onHistoryEvent = viewModel.historyViewModel::onEvent
            CompositionLocalProvider(
                localOnChatEvent provides onChatEvent,
                localOnHistoryEvent provides onHistoryEvent,
                localSharedTransitionScope provides this,
            ) {
                AppContainer(
                    navController,
                    viewModel,
                    finish,
                    loginState,
                    platformInit,
                    forceDisableOrientation,
                    setBackDispatcher,
                    setNaviSentry
                )
            }
        }
    }
}

@OptIn(ExperimentalSharedTransitionApi::class)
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
) {
    val onChatEvent = localOnChatEvent.current
    Box(modifier = androidx.compose.ui.Modifier, contentAlignment = Alignment.TopStart) {
        setNaviSentry?.invoke(navController)
        // Handed over once on first composition; a null setBackDispatcher means nothing is
        // registered.
        LaunchedEffect(Unit) { setBackDispatcher?.invoke(navController) }
        val chatModel = viewModel.collectAndroidModel()

        val navBackStackEntry = remember {
            KimiMutableState<NavBackStackEntry?>(null)
        }

        // 返回到记录的页面，没有记录时回到主页
        fun navigationBackOrMain() {
            // When a page was recorded before login, pop back to it; if it is no longer on the
            // stack, go to "kimiChatMain" as a single top entry, popping everything above it.
            navBackStackEntry.value?.destination?.route?.let { route ->
                if (!navController.safePopBackStack(route, inclusive = false)) {
                    navController.safeNavigate(
                        "kimiChatMain",
                        NavOptions.Builder().setLaunchSingleTop(true)
                            .setPopUpTo("kimiChatMain", inclusive = false).build()
                    )
                }
                // Cleared after use so a later call does not return to the same stale page.
                navBackStackEntry.value = null
                return
            }
            navController.navigationToMain()
        }

        val panelWidth = mainPageDrawerWidth()
        setDrawerDefaultSheetWidth(
            panelWidth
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
                val navBackStackEntry = navController.currentBackStackEntry
                // Navigates only when the current entry is missing or is not a main page, avoiding
                // a duplicate main page on the stack.
                if (navBackStackEntry == null || !navBackStackEntry.isMainPage()) {
                    navController.navigationToMain()
                }
                chatModel.shouldCloseDrawer = true
            }
        }
        // rememberUpdatedState keeps one State object whose value is replaced each pass, so
        // long-running collectors started below always read the latest MainUIState.
        val state = rememberUpdatedState(
            MainUIState(
                viewModel,
                viewModel.collectAndroidModel(),
                navController
            )
        )


        /**
         * 处理两次返回退出
         */
        val scope = rememberCoroutineScope()
        // Two-press exit: Idle means the next back press is handled by the handler below;
        // InitialTouch disables it for two seconds, letting the system handle a second press.
        var backPress by remember { KimiMutableState<BackPress>(BackPress.Idle) }
        //2s后复原为Idle
        LaunchedEffect(backPress) {
            if (backPress == BackPress.InitialTouch) {
                delay(2000)
                // If no second press arrives within 2000 ms, the state returns to Idle and back is
                // intercepted again.
                backPress = BackPress.Idle
            }
        }
        DisposableEffect(Unit) {
            // Reset on dispose so a recreated container never starts in the disabled InitialTouch
            // state.
            onDispose { backPress = BackPress.Idle }
        }

        BackHandler(backPress == BackPress.Idle) {
            // Order matters: an open chat with messages is turned into a new chat first; an
            // ice-break dialog is offered only when allowed and there is no history; only
            // otherwise does back start the exit countdown.
            if (chatModel.hasUserMessage()) {
                ChatTracker.createNewChat(
                    kimiPlusId = chatModel.defaultKimiPlusInfo.id,
                    kimiPlusName = chatModel.defaultKimiPlusInfo.name,
                    entranceTag = "back"
                )
                onChatEvent(ChatEvents.CreateNewChat())
            } else if (IceBreakDialogManager.dialogCanDisplay() && chatModel.historyItems.isEmpty()) {
                IceBreakDialogManager.setShowBreakIceDialog(true)
            } else {
                backPress = BackPress.InitialTouch
                scope.launch {
                    showBackPressExitTip()
                }
            }
        }
        // platformInit runs only while logged in, and is called again on each recomposition in
        // that state.
        if (AccountManager.isLogin()) {
            platformInit()
        }

        LaunchedEffect(Unit) {
            // Routes emitted anywhere through BaseViewModel.routeState are navigated here. Each
            // navigation runs in its own coroutine so collection is not blocked.
            BaseViewModel.routeState.collect { route ->
                scope.launch { navController.safeNavigate(route) }
            }
        }
        NavHost(
            modifier = Modifier.fillMaxSize(),
            navController = navController,
            startDestination = "kimiChatMain"
        ) {
            composableWithAnim("kimiChatMain") {
                ChatMainPage(viewModel, navController, state)
            }
            composableWithAnim<MainPages.KimiPlusSquare> {
                KimiPlusSquarePage(navController)
            }
            composableWithAnim<MainPages.KimiPlusChatRoute> {
                KimiPlusChatRoutePage(navController, state)
            }

            composableWithAnim<MainPages.PageLogin> {
                LoginPage(loginState, navController, navBackStackEntry, finish)
            }

            composableWithAnim<MainPages.PhoneLoginRoute> {
                PhoneLoginRoutePage(navController)
            }

            composableWithAnim<MainPages.KimiBindRebind> {
                KimiBindRebindPage(navController)
            }

            // 输入短信验证码
            composableWithAnim<MainPages.SmsInputRoute>{
                SmsInputPage(navController, navBackStackEntry)
            }
            composableWithAnim<MainPages.KimiBindRebindVerify> {
                KimiBindRebindVerifyPage(navController, navBackStackEntry)
            }

            // Back and outside taps are disabled so the WeChat login dialog can only close through
            // its own flow.
            dialog<MainPages.PageWechatLogin>(
                dialogProperties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
               WechatLoginDialog(scope, navController, navBackStackEntry)
            }

            composableWithAnim<MainPages.PageVoiceClone> {
                VoiceClonePage(navController)
            }

            composableWithAnim<MainPages.VoiceShareCreateRoute> {
                VoiceShareCreatePage(navController)
            }

            composableWithAnim<MainPages.VoiceShareRoute> {
                VoiceSharePage(navController)
            }

            composableWithAnim<MainPages.CommunityMomentDetailRoute> {
                CommunityMomentDetailPage(navController)
            }

            composableWithAnim<MainPages.CommunityFollowRoute> {
                CommunityFollowPage(navController)
            }

            composableWithAnim<MainPages.KimiCommunityChat> {
                CommunityChatRoute(navController, viewModel, state)
            }

            settingPages(navController)

            composableWithAnim<ImagePreviewRoute> {
                ImagePreviewRoutePage(state, navController)
            }
            composableWithAnim<MainPages.KimiOtherProfileRoute> {
                KimiOtherProfilePage(navController)
            }
            composableWithAnim<MainPages.KimiUserAvatarPreviewRoute> {
                KimiUserAvatarPreviewPage(navController)
            }
            composableWithAnim<MainPages.KimiEditUserProfileRoute> {
                KimiEditUserProfilePage(navController)
            }
            composableWithAnim<MainPages.KimiMyRoute> { backStackEntry ->
                KimiMyPage(state)
            }
            composableWithAnim<MainPages.KimiPublishRoute> { backStackEntry ->
                KimiPublishPage(navController)
            }
            composableWithAnim<MainPages.KimiNotificationRoute> {
                KimiNotificationPage(state)
            }
            composableWithAnim<MainPages.KimiLikeUsersRoute> {
                KimiLikeUsersPage(state)
            }
            composableWithAnim<MainPages.SunRoofRoute> {
                SunRoofPage(state, navController)
            }
            composableWithAnim<MainPages.CodePreviewData> {
                CodePreviewPage(navController)
            }
            composableWithAnim<MainPages.PreviewArtifactRoute> {
                PreviewArtifactPage(navController)
            }
            composableWithAnim<MainPages.SlidesRoute> {
                SlidesPage(navController)
            }
        }

        ImageEditPreviewPage(state.value.mainViewModel.chatViewModel.chatFile)

        ImageEditPage(state.value.mainViewModel.chatViewModel.chatFile)

        ImageCapturePage(state.value.mainViewModel.chatViewModel.chatFile)

        ImageClipPage(state.value.mainViewModel.chatViewModel.chatFile)

        InterestDialog(state.value.mainViewModel.communityViewModel)

        AskKimi(viewModel = chatModel)
        ImageTableSharePanel(
            sharedTransitionScope = this,
            regularViewModel = chatModel
        ) {
            // On closing the share panel, both the share state and the editing image are reset so
            // the next open starts empty.
            chatModel.fileModel.setImageTableShareState(
                MediaShareState.None
            )
            chatModel.fileModel.setEditingImageState(EditingImageState())
        }
        //用户手机号
        ElemeUserPhoneNumPrivacyPage(
            sharedTransitionScope = this,
            viewModel = chatModel,
        )

        // 破冰对话框
        IceBreakDialog(
            viewModel = state.value.mainViewModel.chatViewModel
        ) {
            // Choosing exit in the ice-break dialog ends the process the same way as declining
            // privacy.
            finish()
            exitProcess(0)
        }

        EducationDialogs(state.value.mainViewModel.chatViewModel)

        ChatSnippetPage(
            chatModel.snippetState.visible
        ) { snippetItem ->
            onChatEvent(
                ChatEvents.FinishSnippetSelect(
                    source = "snippet_list",
                    safeSnippet = snippetItem
                )
            )
        }

        LaunchedEffect(Unit) {
            // Both collectors run in the composition's scope and are cancelled when AppContainer
            // leaves composition; launched once because the key is Unit.
            scope.launch { collectModelBinding(scope, viewModel, state) }
        }
        LaunchedEffect(Unit) {
            scope.launch { collectOrientationState(forceDisableOrientation) }
        }
        // The debug button is composed only in the test environment.
        if (AppEnv.isTest()) {
            DebugFloatButton(navController = navController)
        }
    }
}



@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun KimiCommunityChatPage(
    navController: NavHostController,
    communityChatViewModel: ChatScreenViewModel,
    communityChat: CommunityChat,
    pageRouteParams: MainPages.KimiCommunityChat,
    viewModel: MainViewModel,
    uiState: MainUIState
) {
    RightSwipeDismiss(navController) {
        KimiPageRoot(
            rootUiState = rememberRootUiState(communityChatViewModel.collectAndroidModel()),
            pageInfo = PageInfo("CommunityChat"),
        ) {
            CommunityChatContent(
                communityChat = communityChat,
                communityChatViewModel = communityChatViewModel,
                viewModel = viewModel,
                uiState = uiState,
                pageRouteParams = pageRouteParams
            )
        }
    }
}

@Composable
private fun MainPage(
    navController: NavHostController,
    state: MainUIState
) {
    val lastClickTime = remember {
        mutableLongStateOf(0L)
    }

    val onClickMainPage = remember {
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

    LaunchedEffect(Unit) {
        Log.d(TAG) {
            "AppContainer: 重组"
        }

        // A "backTab" value left in this entry's saved state by a returning page selects the tab,
        // then is removed so it applies only once. Empty strings are ignored.
        navController.currentBackStackEntry?.savedStateHandle?.get<String?>("backTab")?.let {
            if (it.isNotEmpty()) {
                //如果从其它页面返回，那么就重置tab
                Log.d(TAG) { "AppContainer: 收到退栈页面的数据" }
                state.tab = it
                navController.currentBackStackEntry?.savedStateHandle?.remove<String>("backTab")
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
        onSettingClick = onClick
    )
}
