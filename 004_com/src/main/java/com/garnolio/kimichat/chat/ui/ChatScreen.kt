/*
 * Builds the chat screen's UI state and composes the chat tab, the overlay pages and dialogs drawn
 * over it, and the pieces of its top bar. rememberChatUiState collects the view model's ChatModel
 * and derives the bottom bar actions from it. It packs them with the navigation and drawer
 * controllers into a ChatUiState that ChatBoxPageContainer, WrappedChatTab and ChatTab read. What
 * appears is decided during composition from ChatModel fields such as inSecondlyPage,
 * feedBackDialogState, hideBlackFridaybtn and scrollToBottomIconVisible, so changing those fields
 * drives the screen. User actions go back either through the LocalOnChatEvent callback or by
 * writing ChatModel fields directly.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.ui.biz.discount.DiscountSharePage
import com.garnolio.kimichat.chat.ui.call.ChatCall
import com.garnolio.kimichat.chat.ui.deepresearch.DeepResearchToolCodeScreen
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusDetail
import com.garnolio.kimichat.chat.ui.kimiref.ProductDetailPage
import com.garnolio.kimichat.chat.ui.moreaction.MorePanel
import com.garnolio.kimichat.chat.ui.okcomputer.case_.ShowCasePreview
import com.garnolio.kimichat.chat.ui.refs.RagRefScreen
import com.garnolio.kimichat.chat.ui.share.ChatScreenShare
import com.garnolio.kimichat.chat.ui.state.ChatBottomBarAction
import com.garnolio.kimichat.chat.ui.state.rememberBottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.com.moonshot.kimichat.chat.ui.kimiclaw.KimiClawSetting
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.image.capture.ImageCapturePage
import com.garnolio.kimichat.image.edit.ImageEditPage
import com.garnolio.kimichat.image.edit.clip.ImageClipPage
import com.garnolio.kimichat.image.preview.ImageEditPreviewPage
import com.garnolio.kimichat.image.share.ImageTableSharePanel
import com.garnolio.kimichat.search.SearchDetailPage
import com.garnolio.kimichat.setting.snippet.ChatSnippetPage
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.rememberPressAndHoldState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState.FeedbackCall
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState.MessageFeedBack
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState.RatingFeedBack
import com.garnolio.kimichat.setting.feedback.RatingFeedbackDialog
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import kotlinx.coroutines.Job
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ui.okcomputer.StageBarBubble
import com.garnolio.kimichat.chat.ui.okcomputer.rememberStageBarState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalChatScreenViewModel
import com.garnolio.kimichat.chat.promotation.DoodleManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Alignment
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import com.garnolio.kimichat.KeepScreenOn
import com.garnolio.kimichat.chat.ui.okcomputer.case_.ReplayBottomBar
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.ui.components.detectMoves
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.web.WebPageConfig
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Icon
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.imeVisible
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close_f
import org.jetbrains.compose.resources.painterResource
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.tool.chatModelForPreview
import com.garnolio.kimichat.topBarWindowInsets
import com.garnolio.kimichat.ui.components.topbar.KIMI_CHAT_TOP_BAR_HEIGHT
import com.garnolio.kimichat.ui.toPx
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.rememberTooltipState
import androidx.compose.ui.text.font.FontWeight
import com.garnolio.kimichat.chat.ui.model.ModelAgentSwitchFrom
import com.garnolio.kimichat.chat.ui.model.ModelAgentSwitch
import com.garnolio.kimichat.chat.ui.model.rememberModelAgentSwitchConfig
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.setVisible
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.garnolio.kimichat.theme.copyToDpSize
import androidx.compose.foundation.layout.height
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.components.KimiCheckbox
import kimi.shared.generated.resources.choose_publish_content
import kimi.shared.generated.resources.choose_share_content
import kimi.shared.generated.resources.select_all
import org.jetbrains.compose.resources.stringResource

/**
 * Returns a ChatUiState built from this composition's arguments; rememberUpdatedState stores the
 * newest instance each time and .value hands it straight back. A null drawerController falls back
 * to the DrawerController object, so the state always holds one.
 */
@Composable
fun rememberChatUiState(
    model: ChatScreenViewModel,
    controller: NavHostController,
    drawerController: DrawerController? = DrawerController,
    topBarRightButtonText: String = "",
    enableRightButton: Boolean = true,
    haveCommunity: Boolean = false
): ChatUiState {
    val chatModel = model.collectAndroidModel()
    // True while the file model lists at least one upload file; re-evaluated only when the state
    // read inside it changes.
    val uploadFilesNotEmpty = remember { derivedStateOf { !chatModel.fileModel.uploadFiles.isEmpty() } }
    // Constant true state, passed to rememberBottomBarState in the slot after the upload flag.
    val enableNotEmpty = remember { derivedStateOf { true } }
    // Bottom bar actions in fixed order: input mode, send, more. Example: idle, no input, speech
    // not parsing, not editing, switching supported, not full screen gives [InputModeAction,
    // MoreAction]. While streaming, isIdle is false, so the list is [SendAction, MoreAction].
    // Editing a message with text gives only [SendAction].
    val actions = remember {
        derivedStateOf {
            val list = mutableListOf<ChatBottomBarAction>()
            val hasContent = chatModel.hasInputContent()
            val isIdle = chatModel.isStreamIdle()
            // The send action is hidden only while idle with no input and no speech being parsed
            val showSendButton = !(isIdle && !hasContent && chatModel.asrState !is AsrState.Parsing)
            // The input mode switch needs the platform to support switching (or desktop), no
            // message editing, no full-screen input and an idle stream; any one failing hides it.
            val showInputMode = (chatModel.supportChangeInputMode() || isDesktop()) && !chatModel.isEditMessageMode && !chatModel.fullScreenInput && isIdle
            if (showInputMode) list.add(ChatBottomBarAction.InputModeAction)
            if (showSendButton) list.add(ChatBottomBarAction.SendAction)
            if (!chatModel.isEditMessageMode) list.add(ChatBottomBarAction.MoreAction)
            // Copies into a read-only list so the derived value cannot be changed through the
            // builder.
            list.toList()
        }
    }
    return rememberUpdatedState(
        ChatUiState(
            viewModel = model, drawerController = drawerController ?: DrawerController, navController = controller,
            bottomBarState = rememberBottomBarState(chatModel, uploadFilesNotEmpty, enableNotEmpty, rememberPressAndHoldState(), actions),
            topBarRightButtonText = topBarRightButtonText, enableRightButton = enableRightButton, haveCommunity = haveCommunity
        )
    ).value
}

/**
 * Stacks every overlay page of the chat screen inside the caller's Box. In a Box, later children
 * draw above earlier ones, so reordering these calls changes which overlay covers which. Most
 * pages take the ChatModel and decide their own visibility. Image editing, capture, clipping,
 * AskKimi, the table share panel, the phone privacy page and ChatCall are only composed while
 * inSecondlyPage is true.
 */
@Composable
fun BoxScope.ChatBoxPageContainer(state: ChatUiState) {
    val drawerController = state.drawerController
    val model = state.viewModel
    val navController = state.navController
    val chatModel = model.collectAndroidModel()
    val onChatEvent = LocalOnChatEvent.current
    val refState = chatModel.ragRefState
    RagRefScreen(
        refState, LocalOnChatEvent.current,
        onClick = remember(chatModel) { { item: RefItem -> chatModel.selectRagRef(item) } }
    )
    DeepResearchToolCodeScreen(chatModel)
    KimiPlusDetail(chatModel, navController)
    SearchDetailPage(chatModel)
    ProductDetailPage(chatModel, drawerController)
    ChatScreenShare(chatModel, chatModel.shareState.inKimiPlusShareMode())
    // The discount share page exists only in the overseas package.
    if (AppEnv.isOverseaPackage()) {
        DiscountSharePage(chatModel)
    }
    if (chatModel.inSecondlyPage) {
        ImageEditPreviewPage(model.chatFile)
        ImageEditPage(model.chatFile)
        ImageCapturePage(model.chatFile)
        ImageClipPage(model.chatFile)
        AskKimi(chatModel)
        // Closing the table share panel resets both the share state to None and the editing image
        // to a fresh EditingImageState, so the next share starts clean.
        ImageTableSharePanel(chatModel, remember(chatModel) { { 
            chatModel.fileModel.imageTableShareState = MediaShareState.None
            chatModel.fileModel.editingImageState = EditingImageState()
        } })
        ElemeUserPhoneNumPrivacyPage(chatModel)
    }
    // The dialog closes with a flag saying whether the keyboard should show, and that flag is
    // forwarded to onKeyboardChanged.
    FullScreenInputDialog(state,
        closeDialog = remember(chatModel) {
            { showKeyboard: Boolean -> chatModel.onKeyboardChanged(showKeyboard) }
        }
    )
    // Composed before ChatCall so the call screen, when present, draws above the feedback dialogs.
    FeedbackDialogControl(chatModel, navController)
    if (chatModel.inSecondlyPage) {
        ChatCall(chatModel, navController, drawerController)
    }
    SystemComponentDetect(state.bottomBarState)
    // The ASR wave shadow is skipped on desktop.
    if (!isDesktop()) {
        ChatAsrWaveShadow(chatModel, state)
    }
    ShowCasePreview(chatModel, model.showcaseViewModel)
    MorePanel(chatModel)
    // The snippet page closes with the chosen SnippetItem, or null when nothing was chosen, and
    // onSnippetSelected receives it together with the event callback.
    ChatSnippetPage(chatModel.snippetState.visible,
        onClose = remember(onChatEvent) {
            { item: SnippetItem? -> onSnippetSelected(onChatEvent, item) }
        }
    )
    KimiClawSetting(chatModel)
}

// Shows the rating, message and call feedback dialogs according to the model's feedback dialog state.
@Composable
internal fun FeedbackDialogControl(
    model: ChatModel,
    navController: NavHostController
) {
    // The rating dialog is composed only while the state is RatingFeedBack. Dismissing it first
    // resets the state to None, which removes the dialog on the next composition, and then asks
    // the model to check for a share hint.
    if (model.feedBackDialogState is RatingFeedBack) {
        val onRatingDismiss = remember(model) {
            {
                model.feedBackDialogState = FeedbackDialogState.None
                model.checkShowShareHint()
            }
        }
        RatingFeedbackDialog(
            controller = navController,
            closeEvent = onRatingDismiss
        )
    }

    // visible follows the MessageFeedBack state, so writing that state opens the draggable sheet
    // and resetting it closes it; 300f is passed as the drag distance that closes it.
    val animationMessageState = rememberDraggableToCloseState(
        visible = model.feedBackDialogState is MessageFeedBack,
        dragToCloseThreshold = 300f
    )
    // Dismissing only resets the dialog state to None; visible then turns false and the sheet
    // animates out.
    val onMessageDismiss = remember(model) {
        {
            model.feedBackDialogState = FeedbackDialogState.None
        }
    }
    DraggableToClose(
        state = animationMessageState,
        onDismissRequest = onMessageDismiss
    ) {
        // Renders nothing unless the state is MessageFeedBack, so the wrapper can stay composed
        // while no message dialog is open.
        if (model.feedBackDialogState !is MessageFeedBack) return@DraggableToClose
        FeedbackDialogDismissContent(model)
    }
    val animationCallState = rememberDraggableToCloseState(
        visible = model.feedBackDialogState is FeedbackCall,
        dragToCloseThreshold = 300f
    )
    // Call feedback dismissal also tells kimiCallState to close its dislike flow before the dialog
    // state is cleared.
    val onFeedbackDismiss = remember(model) {
        {
            model.kimiCallState.closeDislike()
            model.feedBackDialogState = FeedbackDialogState.None
        }
    }
    DraggableToClose(
        state = animationCallState,
        onDismissRequest = onFeedbackDismiss
    ) {
        // Same guard for the call dialog: it needs a FeedbackCall state.
        if (model.feedBackDialogState !is FeedbackCall) return@DraggableToClose
        FeedbackDialogCloseContent(model)
    }
}

// Empty boxes padded by the IME and the navigation bar; their size changes are reported to the bottom bar state.
@Composable
internal fun SystemComponentDetect(bottomBarState: BottomBarState) {
    // The coroutine scope and a remembered nullable Job slot are handed to every
    // onKeyboardSizeChanged call, so the handler can keep one job across size changes and
    // recompositions.
    val scope = rememberCoroutineScope()
    val state = remember { KimiMutableState<Job?>(null) }

    // onSizeChanged sits before imePadding, so it measures the padded size, which for an empty box
    // is the keyboard inset. Placed after the padding it would measure the empty content and
    // always report zero.
    Box(
        modifier = Modifier
            .onSizeChanged { onKeyboardSizeChanged(bottomBarState, scope, state, it) }
            .imePadding()
    ) {
    }

    // Logs each change of the bottom bar's keyboard status.
    LaunchedEffect(bottomBarState.keyboardStatus) {
        Log.i("keyboardStatus") { "keyboardStatus: ${bottomBarState.keyboardStatus}" }
    }

    // The same measuring trick for the navigation bar inset, reported to onNavBarSizeChanged.
    Box(
        modifier = Modifier
            .onSizeChanged { onNavBarSizeChanged(bottomBarState, it) }
            .navigationBarsPadding()
    ) {
    }
}

/**
 * Descendants of the chat tab can read the view model from LocalChatScreenViewModel instead of
 * having it passed down.
 */
@Composable
fun WrappedChatTab(state: ChatUiState, values: PaddingValues) {
    CompositionLocalProvider(LocalChatScreenViewModel provides state.viewModel) {
        WrappedChatTabInternal(state, values)
    }
}

// Lays out the chat tab with the stage bar bubble drawn on top of it.
@Composable
internal fun WrappedChatTabInternal(state: ChatUiState, values: PaddingValues) {
    // Drives both the header height below and the StageBarBubble drawn over the tab.
    val stageBarState = rememberStageBarState()
    Box(modifier = Modifier
        .padding(values)
        .background(KimiComposeTheme.colors.bgPrimary)) {
        // Top inset of the chat tab: 56dp while the stage bar has stages, none otherwise.
        val chatTabHeaderHeight by animateDpAsState(
            rememberSaveable(stageBarState.stageList.size) {
                if (stageBarState.stageList.isNotEmpty()) 56 else 0
            }.dp
        )
        Column {
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)) {
                // The animated header height becomes the top padding that ChatTab passes on to
                // ChatList.
                ChatTab(PaddingValues(top = chatTabHeaderHeight), state, state.viewModel.model)
            }
        }
        // Composed after the Column, so the bubble draws above the chat content.
        StageBarBubble(state.viewModel.model, stageBarState, state.navController)
    }
}

// The chat body: error, loading and doodle states, the message list,
// the floating buttons and the bottom bar.
@Composable
internal fun ChatTab(values: PaddingValues = PaddingValues(0.dp), state: ChatUiState, model: ChatModel) {
    // Event callback used by the move detector and the jump-to-bottom button.
    val onChatEvent = LocalOnChatEvent.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Keeps the screen awake while a reply is streaming.
        KeepScreenOn(model.isStreaming())
        // Error takes precedence over loading, and both replace the whole chat body, bottom bar
        // included.
        if (model.showError()) {
            ErrorScreen()
        } else if (model.showLoading()) {
            LoadingScreen()
        } else {
            // The size of the content column is reported to onChatTabSizeChanged on every change.
            Column(
                modifier = Modifier.fillMaxSize().onSizeChanged { onChatTabSizeChanged(state, it) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val focusManager = LocalFocusManager.current
                Box(
                    modifier = Modifier.fillMaxSize()
                        .pointerInput(Unit) {
                            if (isAndroid()) {
                                detectMoves(onMove = {
                                    if (model.isEditMessageMode) {
                                        onChatEvent(ChatEvents.ExitEditMessage)
                                    }
                                })
                            }
                        }
                        .weight(1f)
                ) {
                    // Remembered once, without keys
                    val modifier = remember {
                        // Tapping empty space runs NoRippleClickAction with the focus manager and
                        // model this modifier was built with; the modifier is passed to ChatList.
                        Modifier.fillMaxSize()
                            .noRippleClickable(onClick = NoRippleClickAction(singleClick = false, focusManager = focusManager, model = model))
                    }
                    when {
                        // The doodle wins over the list. A non-full-screen Loading page type shows
                        // LoadingScreen in the list area only, while a full-screen Loading page
                        // type falls through to ChatList here.
                        model.enableShowDoodle() -> DoodleScreen(model)
                        else -> {
                            val pageType = model.chatPageType
                            if (pageType is ChatPageType.Loading && !pageType.fullScreen) {
                                LoadingScreen()
                            } else {
                                ChatList(modifier, state, values)
                            }
                        }
                    }
                    // Both floating buttons share one bottom-centred box capped at
                    // WidgetWidthSize.BIG and align to its bottom end; JumpToBottom is composed
                    // later, so it draws above the promotion button.
                    Box(
                        modifier = Modifier.widthIn(max = WidgetWidthSize.BIG)
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                    ) {
                        // 添加闪购浮动按钮
                        BlackFridayFloatBtn(Modifier.align(Alignment.BottomEnd), state)
                        // "回到底部" 按钮
                        JumpToBottom(Modifier.align(Alignment.BottomEnd), state, onChatEvent)
                    }
                }

                when {
                    // Agent 回放模式下显示回放底栏
                    model.isAgentReplay -> {
                        ReplayBottomBar(state)
                    }
                    // The when has no else branch, so outside replay, chat share mode composes no
                    // bottom bar at all.
                    !model.shareState.inChatShareMode() -> {
                        ChatBottomBarWithShadow(state = state, model = model)
                    }
                }
            }
        }
    }
}

/**
 * The doodle (a seasonal animation with a greeting) takes the place of the message list while a
 * doodle is available and the chat holds no real message yet.
 */
private fun ChatModel.enableShowDoodle(): Boolean =
    DoodleManager.getDoodle() != null &&
            !isKimiPlusChat() && !inKimiClawMode() &&
            chatMessages.list.all { it.isLocalMessage() }

// Floating Black Friday promotion button with a close icon in its top end corner.
@Composable
internal fun BlackFridayFloatBtn(
    modifier: Modifier,
    state: ChatUiState,
) {
    // Shows only when every check passes: a sale Kimi Plus chat, the config switch on, the
    // keyboard hidden, non-empty icon and link URLs, the overseas package, and the user not having
    // closed it.
    val model = state.viewModel.model
    val imeVisible = imeVisible().value
    val isKimiPlusChat = model.isSaleKimiPlusChat()
    val iconUrl = ConfigManager.getConfig().system.blackFridayIcon
    val blackFridayUrl = ConfigManager.getConfig().system.blackFridayUrl
    val enableBlackFriday = ConfigManager.getConfig().system.blackFridayIconEnabled
    if (isKimiPlusChat && enableBlackFriday && imeVisible.not() && iconUrl.isNotEmpty() && blackFridayUrl.isNotEmpty() && AppEnv.isOverseaPackage()) { // 黑五活动配置有且在开关允许的情况下显示
        // Returning here removes the DisposableEffect from composition once the button is closed,
        // so its dispose callback runs at that moment.
        if (model.hideBlackFridaybtn) return

        // Keyed on Unit, so blackFridayIconDisposeEffect runs once each time the button enters
        // composition and supplies the dispose result.
        DisposableEffect(Unit) {
            blackFridayIconDisposeEffect(this)
        }

        // Bottom padding is 68dp, or 108dp in share mode, to clear the bars below. The minimum
        // size of 63 by 66dp equals the 54dp image plus its 9dp end and 12dp top insets.
        Box(
            modifier = modifier
                .padding(bottom = 68.dp + if (model.shareState.inShareMode()) 40.dp else 0.dp)
                .sizeIn(
                    minWidth = 63.dp,
                    minHeight = 66.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            // The image is pushed to the bottom start, leaving the top-end corner free for the
            // close icon; tapping it opens the promotion link.
            Box(modifier = modifier.padding(top = 12.dp, end = 9.dp).size(54.dp)
                .align(Alignment.BottomStart)
                .noRippleClickable {
                    blackFridayJumpClick(jumpUrl = blackFridayUrl)
                }, contentAlignment = Alignment.TopStart) {
                AsyncImage(
                    model = iconUrl,
                    contentDescription = "float_img",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                    filterQuality = FilterQuality.Low,
                )
            }
            // A 24dp close icon in the top-end corner overlaps the image's free corner; tapping it
            // hides the button through the model flag.
            Icon(
                painter = painterResource(Res.drawable.close_f),
                contentDescription = "JumpToBottom",
                modifier = Modifier.size(24.dp)
                    .align(Alignment.TopEnd)
                    .noRippleClickable {
                        blackFridayModelClick(model = model)
                    },
                tint = KimiComposeTheme.colors.alwaysTransparencyTagFill,
            )
        }
    }
}

// Opens the sale page of the promotion button.
private fun blackFridayJumpClick(jumpUrl: String) {
    // The click is tracked before the web page is opened.
    ChatTracker.blackFridayIconClick()
    appService.openWebPageImpl(WebPageConfig(url = jumpUrl))
}

// Closing the promotion button hides it for the rest of this chat model's life.
private fun blackFridayModelClick(model: ChatModel) {
    ChatTracker.blackFridayIconClose()
    model.hideBlackFridaybtn = true
}

@Composable
internal fun JumpToBottom(
    modifier: Modifier,
    uiState: ChatUiState,
    onEvent: (Event) -> Unit
) {
    // Decides whether the list is away from the bottom. Visibility is false while the list is
    // disabled, the keyboard is showing, the chat is in share mode, or a scroll is in progress.
    // Otherwise the result (true means show) is written to the model by the effect below, and the
    // button reads it back from there.
    val model = uiState.viewModel.model
    val windowHeightDp = kimiWindowSize.heightDp
    val windowHeightPx = windowHeightDp.toPx()
    val isImeVisible by imeVisible()
    val isVisible = remember {
        derivedStateOf {
            val chatListState = uiState.listState
            when {
                model.disableJumpToBottom() -> false
                isImeVisible -> false
                model.shareState.inChatShareMode() -> false
                chatListState.isScrollInProgress -> false
                else -> {
                    // 判断是否在底部
                    var needShow = false
                    val lastVisibleItemIndex = chatListState.layoutInfo.visibleItemsInfo.lastOrNull()
                    lastVisibleItemIndex?.let { lastItemVisibleInfo ->
                        val totalCount = chatListState.layoutInfo.totalItemsCount
                        // Example: 10 items with the last visible at index 5 is below 8, so the
                        // button shows. An index of 8 or 9 counts as near the end and goes to the
                        // overflow check below.
                        val isOnBottomPosition = if (lastItemVisibleInfo.index >= (totalCount - 2)) {
                            // How far the last visible item extends past the list's visible
                            // height. Example: size 1200, offset 400 and a list height of 1000
                            // give 600 pixels hidden below.
                            val lastItemHeightToVisibleRect = (lastItemVisibleInfo.size + lastItemVisibleInfo.offset) - (model.chatListRect.bottom - model.chatListRect.top)
                            // Needs part of the item hidden and at least 3 items in total. It then
                            // shows if more than half the window height is hidden, a reply is
                            // streaming, the item starts at the top, or the last scroll went
                            // forward. With 600 hidden in a 1600 window (threshold 800), it shows
                            // only through the other three conditions.
                            if (lastItemHeightToVisibleRect > 0 && (totalCount - 2) >= 1) {
                                lastItemHeightToVisibleRect > windowHeightPx / 2 || model.isStreaming() || lastItemVisibleInfo.offset == 0 || chatListState.lastScrolledForward
                            } else {
                                false
                            }
                        } else {
                            true
                        }
                        needShow = isOnBottomPosition
                    }
                    needShow
                }
            }
        }
    }
    // Copies each change of the derived visibility into model.scrollToBottomIconVisible, which
    // enableShowJumpToBottomIcon then reads.
    LaunchedEffect(isVisible.value) {
        model.scrollToBottomIconVisible = jumpToBottomVisible(isVisible)
    }
    val scope = rememberCoroutineScope()
    // Also requires that the list can still scroll forward. The button fades in over 500 ms and
    // out over 300 ms.
    AnimatedVisibility(
        uiState.listState.canScrollForward && model.enableShowJumpToBottomIcon(), // 有可滚动空间时候才展示
        modifier,
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        JumpToBottomContent(model, scope, onEvent)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatTopBar(chatUiState: ChatUiState, model: ChatModel = chatModelForPreview) {
    val onEvent = LocalOnChatEvent.current
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(
        rememberTopAppBarState()
    )
    val composeScope = rememberCoroutineScope()
    CenterAlignedTopAppBar(
        title = {
            ChatTopBarTitle(model)
        },
        expandedHeight = KIMI_CHAT_TOP_BAR_HEIGHT,
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        navigationIcon = {
           ChatTopBarNavigationIcon(model, chatUiState)
        },
        actions = {
            ChatTopBarActions(model, chatUiState, onEvent, composeScope)
        },
        windowInsets = topBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = KimiComposeTheme.colors.bgPrimary,
            scrolledContainerColor = Color.Transparent,
            navigationIconContentColor = Color.Transparent,
            titleContentColor = Color.Transparent,
            actionIconContentColor = Color.Transparent
        ),
        scrollBehavior = scrollBehavior,
    )
}

/**
 * The jump-to-bottom button shows while the list reported it away from the bottom and nothing
 * (editing a message, rating a call) disables it.
 */
private fun ChatModel.enableShowJumpToBottomIcon(): Boolean =
    scrollToBottomIconVisible && !disableJumpToBottom()

@Composable
fun ShowNormalTitle(model: ChatModel){
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val coroutineScope = rememberCoroutineScope()
        val tooltipState = rememberTooltipState(isPersistent = true)
        KimiText(
            "Kimi",
            style = KimiComposeTheme.typography.uiT2Emphasized.let {
                it.copy(fontSize = it.fontSize.dpAsSp(), fontFamily = MiSansFontFamily())
            },
            color = KimiComposeTheme.colors.labelsPrimary,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.noRippleClickable(enabled = model.modelOrAgentCanSelect()) {
                tooltipState.setVisible(coroutineScope, false)
            }
        )

        Spacer(modifier = Modifier.width(8.dp))
        // Consume a pending popup request by showing the model tooltip once
        LaunchedEffect(model.showModelPopup) {
            // Clearing the flag restarts this effect with false, which does nothing, so each
            // request shows the tooltip once.
            if (model.showModelPopup) {
                model.showModelPopup = false
                tooltipState.setVisible(coroutineScope, true)
            }
        }
        // The switch's content is clickable under the same condition as the label.
        val modelConfig = rememberModelAgentSwitchConfig(
            from = ModelAgentSwitchFrom.TopBar,
            contentClickable = model.modelOrAgentCanSelect(),
            titleArrowSpacing = 2.dp,
            titleIsDpFontSize = true,
        )
        ModelAgentSwitch(
            model = model,
            tooltipState = tooltipState,
            config = modelConfig
        )
    }
}

@Composable
fun AgentReplayTitle(
    text: String
) {
    // Single-line, centred replay title, ellipsized when too long.
    KimiText(
        text,
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiT1.copyToDpSize(),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}


@Composable
fun ShowKimiPlusTitle() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Font size is given in dp and converted to sp, with the MiSans family
        val style = KimiComposeTheme.typography.uiT2Emphasized.let {
            it.copy(
                fontSize = it.fontSize.dpAsSp(),
                fontFamily = MiSansFontFamily()
            )
        }
        KimiText(
            text = "Kimi",
            modifier = Modifier,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = style,
            fontWeight = FontWeight.Medium
        )
    }
}

// Header row of the share mode: "select all" checkbox on the left, title in the middle.
@Composable
fun ShareAllButton(model: ChatModel) {
    // Three equal-weight cells: the select-all control on the left, the title in the middle, and
    // an empty box on the right.
    val onChatEvent = localOnChatEvent.current
    // Remembered without keys; the checkbox reads its value, so it redraws when that state
    // changes.
    val hasSelectedAllMessageToShare = remember { model.hasSelectedAllMessageToShare() }
    Row(
        modifier = Modifier.fillMaxWidth().height(44.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            KimiCheckbox(
                modifier = Modifier.padding(start = 12.dp).size(24.dp),
                isChecked = hasSelectedAllMessageToShare.value,
                onCheckedChange = remember(onChatEvent) {
                    { it: Boolean ->
                        onChatEvent(ChatEvents.ToggleMessageShareSelectAll(it))
                    }
                },
            )
            KimiText(
                text = stringResource(Res.string.select_all),
                modifier = Modifier.padding(start = 20.dp).align(Alignment.CenterVertically),
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiT2.run { copy(fontSize = this.fontSize.dpAsSp()) },
            )
        }
        KimiText(
            text = if (model.shareState.isShareToCommunity()) {
                stringResource(Res.string.choose_publish_content)
            } else {
                stringResource(Res.string.choose_share_content)
            },
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2Emphasized.run { copy(fontSize = this.fontSize.dpAsSp()) },
        )
        // Empty cell with the same weight as the left cell, so the title stays centred in the row.
        Box(modifier = Modifier.weight(1f))
    }
}
