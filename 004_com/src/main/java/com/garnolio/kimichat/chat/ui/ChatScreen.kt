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

/**
 * Builds the chat UI state. Derived values recompute only when the model state they read changes,
 * and rememberUpdatedState keeps the newest ChatUiState each recomposition.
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
    val uploadFilesNotEmpty = remember { derivedStateOf { !chatModel.fileModel.uploadFiles.isEmpty() } }
    // Always true, so the bottom bar is never disabled through this flag.
    val enableNotEmpty = remember { derivedStateOf { true } }
    // Action order is InputMode, Send, More. For example, idle with empty input, not parsing
    // speech and not editing gives [InputModeAction, MoreAction] when input mode is supported,
    // otherwise [MoreAction].
    val actions = remember {
        derivedStateOf {
            val list = mutableListOf<ChatBottomBarAction>()
            val hasContent = chatModel.hasInputContent()
            val isIdle = chatModel.isStreamIdle()
            // The send action is hidden only while idle with no input and no speech being parsed
            val showSendButton = !(isIdle && !hasContent && chatModel.asrState !is AsrState.Parsing)
            // The input mode switch needs platform support or desktop, and is hidden while editing
            // a message, in full screen input or while a stream is running.
            val showInputMode = (chatModel.supportChangeInputMode() || isDesktop()) && !chatModel.isEditMessageMode && !chatModel.fullScreenInput && isIdle
            if (showInputMode) list.add(ChatBottomBarAction.InputModeAction)
            if (showSendButton) list.add(ChatBottomBarAction.SendAction)
            if (!chatModel.isEditMessageMode) list.add(ChatBottomBarAction.MoreAction)
            // Publishes a read-only copy rather than the builder list.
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
 * Children of this Box are drawn in call order, so later overlays sit on top of earlier ones.
 */
@Composable
fun BoxScope.ChatBoxPageContainer(state: ChatUiState) {
    val drawerController = state.drawerController
    val model = state.viewModel
    val navController = state.navController
    val chatModel = model.collectAndroidModel()
    val onChatEvent = LocalOnChatEvent.current
    val refState = chatModel.ragRefState
    // Keyed on chatModel so the click lambda keeps its identity across recompositions.
    RagRefScreen(
        refState, LocalOnChatEvent.current,
        onClick = remember(chatModel) { { item: RefItem -> chatModel.selectRagRef(item) } }
    )
    DeepResearchToolCodeScreen(chatModel)
    KimiPlusDetail(chatModel, navController)
    SearchDetailPage(chatModel)
    ProductDetailPage(chatModel, drawerController)
    ChatScreenShare(chatModel, chatModel.shareState.inKimiPlusShareMode())
    if (AppEnv.isOverseaPackage()) {
        DiscountSharePage(chatModel)
    }
    if (chatModel.inSecondlyPage) {
        ImageEditPreviewPage(model.chatFile)
        ImageEditPage(model.chatFile)
        ImageCapturePage(model.chatFile)
        ImageClipPage(model.chatFile)
        AskKimi(chatModel)
        // Closing the share panel clears both the share state and the image being edited.
        ImageTableSharePanel(chatModel, remember(chatModel) { { 
            chatModel.fileModel.imageTableShareState = MediaShareState.None
            chatModel.fileModel.editingImageState = EditingImageState()
        } })
        ElemeUserPhoneNumPrivacyPage(chatModel)
    }
    FullScreenInputDialog(state,
        closeDialog = remember(chatModel) {
            { showKeyboard: Boolean -> chatModel.onKeyboardChanged(showKeyboard) }
        }
    )
    FeedbackDialogControl(chatModel, navController)
    // Placed after the dialogs above so the call page draws over them.
    if (chatModel.inSecondlyPage) {
        ChatCall(chatModel, navController, drawerController)
    }
    SystemComponentDetect(state.bottomBarState)
    if (!isDesktop()) {
        ChatAsrWaveShadow(chatModel, state)
    }
    ShowCasePreview(chatModel, model.showcaseViewModel)
    MorePanel(chatModel)
    // Keyed on onChatEvent so a new event handler replaces the callback.
    ChatSnippetPage(chatModel.snippetState.visible,
        onClose = remember(onChatEvent) {
            { item: SnippetItem? -> onSnippetSelected(onChatEvent, item) }
        }
    )
    KimiClawSetting(chatModel)
}
