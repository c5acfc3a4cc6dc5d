/*
 * Switches the chat screen between sessions, loads a session's history into the shared model,
 * restores per-session drafts, plays showcase content and handles incoming routes that may need a
 * login first. When a session is opened, the previous stream service is deactivated, per-session
 * UI state is cleared, the model is told about the request, and currentStreamService is activated
 * only after model.onNewChatSession. Only then is loadChatSessionMessages launched. Draft text
 * lives in KimiKV under a key derived from the session.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.SegmentType
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.requestLogin
import com.garnolio.kimichat.common.account.UserChatStuffManager
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.manager.ElemeOrderPullManager
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.create_new_chat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Immutable
class ChatViewModel(
    val delegate: ChatScreenViewModelDelegate,
) : ChatSubViewModel(), ChatScreenViewModelListener {

    /**
     * Assigned in loadShowCaseContent after both showcase items are tagged and before their
     * requests are launched.
     */
    var showCaseContentWithId: ShowCaseContentWithId? = null // 正在展示的 showcase

    /**
     * Seeds the model with the stream service's cached messages and then asks it to load history.
     * loadHistoryBlock receives (continueLoading, isSessionDefaultPrompt). The second argument is
     * true only from sessionDefaultPromptBlock. On failure, the first argument is
     * isSessionConfigValid.
     */
    private fun loadChatSessionMessages(
        showLoading: Boolean,
        replaceAfterLoad: Boolean = false,
        loadHistoryBlock: (continueLoading: Boolean, isSessionDefaultPrompt: Boolean) -> Unit = { _, _ -> },
    ) {
        val streamService = currentStreamService
        // When replaceAfterLoad is true, an empty cache leaves the shown messages in place. When
        // it is false, the cached list is applied even if it is empty, which clears the screen.
        if (!replaceAfterLoad) {
            model.updateMessages(streamService.messages)
        } else if (streamService.messages.isNotEmpty()) {
            model.updateMessages(streamService.messages)
        }
        // Keyed by the current session id, so each session keeps its own prompt status.
        model.recommendPromptStatus[model.currentSession.id] =
            streamService.recommendPromptStatus
        // all{} is true for an empty list, so with showLoading an empty message list also switches
        // to the loading page.
        if (showLoading && model.chatMessages.list.all { it.isWelcomeMessage }) {
            // 只有欢迎消息时先显示加载态
            model.chatPageType = ChatPageType.Loading
        }
        streamService.loadChatHistory(
            immediately = true,
            useJsBridge = true,
            successBlock = { service, continueLoading ->
                loadHistoryBlock.invoke(continueLoading, false)
            },
            loadFailedBlock = { service, isSessionConfigValid ->
                Log.w(TAG, "getSessionById failed, $isSessionConfigValid")
                isSessionConfigValid.apply {
                    // An invalid session shows an error toast. The same false value is then passed
                    // on as continueLoading.
                    if (!this) {
                        showToast("invalid session id", err = true)
                    }
                }
                loadHistoryBlock.invoke(isSessionConfigValid, false)
            },
            sessionDefaultPromptBlock = { service, isSessionConfigValid ->
                loadHistoryBlock.invoke(isSessionConfigValid, true)
            },
        )


    }

    private fun onNewChatSession(request: NewChatSessionRequest) {
        if (!model.inSecondlyPage) {
            model.targetTab = 0
        }
        // Returns before any reset. Draft, input, messages and both stream services stay exactly
        // as they were, and only skipBlock runs.
        if (request.skipSameSession && request.chatSession.id == model.currentSession.id) {
            Log.e(TAG) { "onNewChatSession skip" }
            request.skipBlock.invoke()
            return
        }
        if (request.showNewChatToast && request.chatSession.id.isEmpty()) {
            // 在新建空会话时显示 toast
            showToast(Res.string.create_new_chat, false)
        }
        // 重置 TTS 与语音输入状态
        kimiViewModelScope.launch {
            delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Reset))
            delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        }

        // Removed before resumeDraft reads the same key further down, so a cleared draft comes
        // back as empty input.
        if (request.clearDraft) {
            KimiKV.default.remove(model.getDraftKey(request.chatSession))
        }
        clearShowCaseContentWithStatus(true)
        clearEditingInfo()
        clearRecommendPrompt()
        clearWikiState()
        ElemeOrderPullManager.clearFlags()
        model.resetKimiPlus(
            KimiPlusInfo(
                defaultKimiPlusId = request.chatSession.defaultKimiPlusId
            )
        )
        model.chatPageType = ChatPageType.Normal
        model.showcaseSession = false
        model.pushRouteInSession = false
        // Must run before model.onNewChatSession, while currentStreamService still refers to the
        // old session.
        currentStreamService.makeDeactivate() // make prev stream service inactive
        model.updateMessages(emptyList())

        // Input is wiped only when clearInput is set and the session is not valid. A valid session
        // always gets its saved draft back, even with clearInput.
        if (request.clearInput && !request.chatSession.valid()) {
            model.inputText = ""
            model.keyboard = false
        } else {
            resumeDraft(request.chatSession)
        }
        model.onNewChatSession(request)
        checkUploadImage()
        // Activation comes after model.onNewChatSession, and the stream state is read from the
        // newly current service.
        currentStreamService.makeActivate() // make target stream service active
        model.updateStreamState(currentStreamService.streamStatus())
        refreshKimiPlusInfo()
        // Reads the model's Kimi Plus fields after resetKimiPlus and refreshKimiPlusInfo have run.
        ChatContext.Current.updateKimiPlusInfo(
            encryptedKimiPlusId = model.defaultKimiPlusId,
            kimiPlusTagName = model.kimiPlusTagName,
            kimiPlusTagId = model.kimiPlusTagId,
        )
        model.deprecatedRecommendPrompts.clear()
        // Launched, so history loading starts after this method returns. initLoad decides whether
        // the loading page may appear. replaceAfterLoad stays false, so the cached list replaces
        // whatever is shown.
        kimiViewModelScope.launch {
            loadChatSessionMessages(request.initLoad)
        }
    }


    /**
     * Uploads only when the community chat has a non-null, non-empty image URL, and the upload
     * runs in its own coroutine.
     */
    private fun checkUploadImage() {
        // 社区会话带入图片时上传
        model.communityChat?.imageUrl?.let { imageUrl ->
            if (imageUrl.isNotEmpty()) {
                kimiViewModelScope.launch {
                    checkSessionAndUpload(imageUrl)
                }
            }
        }
    }

    /**
     * Only closing the search bubble is tracked. Opening it does nothing.
     */
    private fun extendSearchSource(isOpen: Boolean, sourceId: String) {
        if (!isOpen) {
            ChatTracker.searchBubbleHide(sourceId)
        }
    }

    /**
     * All four checks must pass, and the counts use exact equality. With days = 3 and times = 2,
     * the dialog qualifies only on the third active day and the second launch that day. A fourth
     * day or a third launch no longer qualifies, and neither does a dialog already shown.
     */
    private fun canActiveShowLikeDialog(): Boolean {
        if (!KimiDataCenter.startupConfig.config.popup.continuousActive.enable) {
            return false
        }

        if (UserChatStuffManager.continueActiveDays != KimiDataCenter.startupConfig.config.popup.continuousActive.days) {
            return false
        }

        if (KimiDataCenter.appLaunchInfo.todayLaunchTimes != KimiDataCenter.startupConfig.config.popup.continuousActive.times) {
            return false
        }

        if (UserChatStuffManager.likeDialogShow()) {
            return false
        }

        return true
    }

    /**
     * Same pattern as the active-days check, driven by the like count. With times = 5, it
     * qualifies only when likeTimes is exactly 5 and the dialog has not been shown.
     */
    private fun canLikesShowLikeDialog(): Boolean {
        Log.d(TAG) { "KimiDataCenter.getStartupConfig().config.popup.likes.enable ${KimiDataCenter.startupConfig.config.popup.likes.enable}" }

        if (!KimiDataCenter.startupConfig.config.popup.likes.enable) {
            return false
        }

        Log.d(TAG) { "canLikesShowLikeDialog recordUserLikeTimes ${UserChatStuffManager.likeTimes}" }
        if (UserChatStuffManager.likeTimes != KimiDataCenter.startupConfig.config.popup.likes.times) {
            return false
        }

        if (UserChatStuffManager.likeDialogShow()) {
            return false
        }

        return true
    }

    /**
     * A null session leaves the key choice to getDraftKey's default. A missing draft reads as "".
     * Non-empty text switches to keyboard mode without resetting the recording state.
     */
    fun resumeDraft(chatSession: ChatSession? = null) {
        model.inputText = KimiKV.default.getString(model.getDraftKey(session = chatSession), "")
        if (model.inputText.isNotEmpty()) {
            model.setChatInputMode(ChatEvents.ToggleInputMode.Keyboard, resetRecord = false)
        }
    }

    /**
     * The first item is treated as the answer and the last as the message set, so items must be
     * non-empty because first() throws otherwise. With a single item, both names refer to that
     * item and it is requested twice.
     */
    private fun loadShowCaseContent(content: ShowCaseContentWithId) {
        model.hideShowCase()
        model.showcaseSession = true

        // request for Answer and MessageSet
        val showcase = content.content
        model.extraMessages = ChatMessages()
        model.deprecatedRecommendPrompts.clear()
        val answerMessageItem = showcase.items.first()
        val messageSetMessageItem = showcase.items.last()

        answerMessageItem.segmentType = SegmentType.Showcase
        messageSetMessageItem.segmentType = SegmentType.Showcase
        model.chatPageCaseState = WelcomePageState.ShowCaseLoad
        showCaseContentWithId = content

        // Both requests run one after the other on the Main dispatcher, answer first.
        kimiViewModelScope.launch(Dispatchers.Main) {
            currentStreamService.requestShowcase(answerMessageItem)
            currentStreamService.requestShowcase(messageSetMessageItem)
        }
    }

    /**
     * 需要强制登录且未登录时，先请求登录，登录成功后再处理路由
     */
    suspend fun handleRouteIn(info: RouteInInfoBean) {
        // On the login path, handleRouteInInternal runs only if the login succeeds, and otherwise
        // the route is dropped. When no login is needed, it runs directly in the caller's
        // coroutine.
        if (info.forceLogin && !AccountManager.isLogin()) {
            requestLogin(kimiViewModelScope, "routeInInfo") { result ->
                if (result.success) {
                    kimiViewModelScope.launch {
                        handleRouteInInternal(info)
                    }
                }
            }
        } else {
            handleRouteInInternal(info)
        }
    }
}
