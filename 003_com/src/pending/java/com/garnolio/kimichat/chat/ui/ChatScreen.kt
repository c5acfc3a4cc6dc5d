/*
 * Builds the chat screen's UI state and composes the overlay pages that sit on top of the chat.
 * rememberChatUiState collects the view model's model and derives which bottom-bar actions to show
 * from stream, input and mode flags. It bundles those actions with press-and-hold and blur state
 * into a ChatUiState. ChatBoxPageContainer reads that state inside a BoxScope and composes detail
 * pages, dialogs and panels from its own collected copy of the model, gating several of them on
 * inSecondlyPage.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.ui.blur.rememberBlurState
import com.garnolio.kimichat.chat.ui.call.ChatCall
import com.garnolio.kimichat.chat.ui.deepresearch.DeepResearchToolCodeScreen
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusAtSelect
import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusDetail
import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusHistory
import com.garnolio.kimichat.chat.ui.kimiref.ProductDetailPage
import com.garnolio.kimichat.chat.ui.kimiref.WikiDetailPage
import com.garnolio.kimichat.chat.ui.refs.RagRefScreen
import com.garnolio.kimichat.chat.ui.share.ChatScreenShare
import com.garnolio.kimichat.chat.ui.state.ChatBottomBarAction
import com.garnolio.kimichat.chat.ui.state.rememberBottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState.Parsing
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.image.capture.ImageCapturePage
import com.garnolio.kimichat.image.edit.ImageEditPage
import com.garnolio.kimichat.image.edit.clip.ImageClipPage
import com.garnolio.kimichat.image.preview.ImageEditPreviewPage
import com.garnolio.kimichat.image.share.ImageTableSharePanel
import com.garnolio.kimichat.search.ImageListPage
import com.garnolio.kimichat.search.SearchDetailPage
import com.garnolio.kimichat.ui.components.rememberPressAndHoldState

@Composable
fun rememberChatUiState(
    viewModel: ChatScreenViewModel,
    communityViewModel: CommunityViewModel,
    navController: NavHostController,
    drawerController: DrawerController? = DrawerController,
    title: String? = "",
    isFlag: Boolean = false
): ChatUiState {
    val model = viewModel.collectAndroidModel()
    // Counts as content only when files are queued for upload; typed text is not checked here.
    val isInputContentExists = derivedStateOf {
        model.fileModel.uploadFiles.isNotEmpty()
    }
    // Always true, so the bottom bar treats input as non-blank whatever the text is.
    val isInputContentNotBlank = derivedStateOf {
        true
    }
    val chatBottomBarActions = derivedStateOf {
        val list: MutableList<ChatBottomBarAction> = mutableListOf()

        //空输入且服务器已经返回了("idle|canceled") 则不显示发送按钮
        val hasInput = model.hasInputContent()
        // Send is hidden only when the stream is idle or canceled, there is no input, and ASR is
        // not parsing. For example, with an idle stream and empty input but ASR parsing, Send
        // still shows. With a running stream and empty input, Send also shows.
        val showSend = !((model.isStreamIdle() || model.isCanceled()) && !hasInput && model.asrState !is Parsing)
        // The input-mode toggle needs mode switching to be supported, and is hidden during message
        // editing and full-screen input.
        val showInputMode = model.supportChangeInputMode() && !model.isEditMessageMode() && !model.fullScreenInput
        // Actions keep a fixed order: model options first, then input mode, send and more, each
        // added only when its condition holds.
        list.add(ChatBottomBarAction.ModelOptionsAction)
        if (showInputMode) {
            list.add(ChatBottomBarAction.InputModeAction)
        }
        if (showSend) {
            list.add(ChatBottomBarAction.SendAction)
        }
        // More is offered only outside task and edit mode, and only for a plain chat: no community
        // chat, an empty momentId and a default Kimi Plus that is not explore. Both branches yield
        // the same entries; one returns a read-only copy.
        if (!model.inTaskMode() && !model.isEditMessageMode()) {
            if (model.communityChat == null && model.communityChatInfo.momentId.isEmpty() && !model.defaultKimiPlusInfo.isExplore()) {
                list.add(ChatBottomBarAction.MoreAction)
            }
            list.toList()
        } else {
            list
        }
    }
    val bottomBarState = rememberBottomBarState(model, isInputContentExists, isInputContentNotBlank, rememberPressAndHoldState(), chatBottomBarActions)
    val blurState = rememberBlurState()
    // ChatUiState is rebuilt on every recomposition; rememberUpdatedState makes the returned value
    // the latest one.
    val uiState by rememberUpdatedState(
        ChatUiState(viewModel, communityViewModel, drawerController, navController, bottomBarState, blurState, title, isFlag)
    )
    return uiState
}

@Composable
fun BoxScope.ChatBoxPageContainer(state: ChatUiState) {
    val drawerController = state.drawerController
    val viewModel = state.viewModel
    val nav = state.navController
    val model = viewModel.collectAndroidModel()
    //页面
    RagRefScreen(model)
    DeepResearchToolCodeScreen(model)
    KimiPlusHistory(model)
    KimiPlusDetail(model, nav)
    SearchDetailPage(model, drawerController)
    ProductDetailPage(model, drawerController)
    WikiDetailPage(model)
    ImageListPage(model)
    ChatScreenShare(model, model.shareState.inKimiPlusShareMode())

    // The image editing pages, AskKimi, the share panel and the privacy page exist only while a
    // secondary page is open.
    if (model.inSecondlyPage) {
        ImageEditPreviewPage(viewModel.chatFile)
        ImageEditPage(viewModel.chatFile)
        ImageCapturePage(viewModel.chatFile)
        ImageClipPage(viewModel.chatFile)
        AskKimi(model)
        // Dismissing the share panel clears its share state and resets the editing state to
        // restore the original image. The lambda is remembered per model so it stays the same
        // across recompositions.
        ImageTableSharePanel(this@BoxScope, model, remember(model) {
            {
                model.fileModel.imageTableShareState = MediaShareState.None
                model.fileModel.editingImageState = EditingImageState() //恢复原图
            }
        })
        ElemeUserPhoneNumPrivacyPage(this@BoxScope, model)
    }
    KimiPlusAtSelect(model)
    // On leaving full-screen input, ongoing ASR parsing is toggled off. Cached text is pushed back
    // as a quote input if a quote exists, or as plain text otherwise. The cache is then cleared so
    // it is not replayed, and focus returns to the input.
    FullScreenInputDialog(state, remember(model) {
        { start ->
            model.apply {
                fullScreenInput = start
                if (!start && asrState is Parsing) {
                    toggleAsrState()
                }
                if (!start) {
                    userInputCache?.let { cur ->
                        quoteBean
                            ?.let { quote -> chatInputStateFlow.tryEmit(QuoteTextInput(quote, cur)) }
                            ?:let { chatInputStateFlow.tryEmit(TextInput(cur)) }

                        userInputCache = null
                    }
                    focusRequester?.requestFocus()
                }
            }
        }
    })
    FeedbackDialogControl(model, nav)
    if (model.inSecondlyPage) {
        // The call UI shares the same secondary-page gate as the pages above.
        ChatCall(model, nav, drawerController)
    }
    SystemComponentDetect(state.bottomBarState)
    // The ASR wave shadow is composed on every platform except desktop.
    if (!isDesktop()) {
        ChatAsrWaveShadow(model, state)
    }
}
