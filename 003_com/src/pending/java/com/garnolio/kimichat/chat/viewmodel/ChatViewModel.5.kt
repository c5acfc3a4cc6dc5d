/*
 * Sends the user's chat input and handles retry and Eleme card actions on the shared chat model.
 * When a showcase is active (showCaseContentWithId is set), sending first creates a showcase chat
 * session, binds it, loads its messages and only then sends. The showCaseContentWithId field and
 * the page case state move together: each send path resets both through
 * clearShowCaseContentWithStatus. Sending always runs inside kimiViewModelScope because session
 * creation suspends.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.chat.v1.EnhancedPrompt
import com.garnolio.kimichat.api.WelcomeApiService
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.CompletionOptions
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import com.garnolio.kimichat.chat.viewmodel.state.WikiDetailState
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.model.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.create_new_chat_error
import kotlinx.coroutines.launch

@Immutable
class ChatViewModel(val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(),
    ChatScreenViewModelListener {

    // 当前展示的案例参数，清理时设置为 null
    private var showCaseContentWithId: ShowCaseContentWithId? = null

    /**
     * Returns at once and does the send in a coroutine, so resultBlock is invoked from
     * sendMessageInternal, not before this call returns.
     */
    fun sendInputMessage(
        userInput: String,
        promptId: String = "",
        sendBy: ChatEvents.SendBy,
        uploadFiles: List<FileUploadInfo>,
        resultBlock: (Boolean) -> Unit = {},
        completionOptions: CompletionOptions = CompletionOptions(),
    ) {
        // Extra messages from the cold-start route are inserted only when the list is empty. The
        // flag is then set to false whatever happens, so only the first send after a cold start
        // does this.
        if (WelcomeServiceManager.isColdStartSend().value && model.chatMessages.list.isEmpty()) {
            //先放入相关案例消息
            model.refreshMessages(WelcomeServiceManager.routeInInfo.extraMessageItems)
        }
        //设为false，表示不是拉起的app
        WelcomeServiceManager.isColdStartSend().value = false

        //因为需要先请求创建会话，所以需要切换协程
        kimiViewModelScope.launch {
            // With no active showcase, the case state is reset to ShowCaseNo and the message is
            // sent into the current session.
            if (showCaseContentWithId == null) {
                clearShowCaseContentWithStatus()
                sendMessageInternal(userInput, promptId, sendBy, uploadFiles, resultBlock, completionOptions)
                return@launch
            }
            val chatSessionResponse = WelcomeApiService.createShowCaseChat(
                showCaseContentWithId!!.id,
                showCaseContentWithId!!.index
            )
            // A null response body falls back to a default ChatSession, which then goes through
            // the same valid() check.
            val chatSession = chatSessionResponse.data ?: ChatSession()
            if (!chatSession.valid()) {
                // When creation fails, the user is told and the message is still sent. The
                // showcase is dropped, and the list is cleared only if the case state is
                // ShowCaseEnd.
                showToast(Res.string.create_new_chat_error)
                //创建新对话失败直接清空案例数据
                clearShowCaseContentWithStatus(true)
                sendMessageInternal(userInput, promptId, sendBy, uploadFiles, resultBlock, completionOptions)
                return@launch
            }
            //仅在案例仍存在且当前没有会话时绑定案例会话
            if (showCaseContentWithId != null && model.currentSession.id.isEmpty()) {
                // TTS is reset before the session switches, so playback from the old session does
                // not carry over.
                delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Reset))
                model.updateChatSession(chatSession)
                // Sending waits for the message load. It runs only when the callback reports
                // isLatest and isManual both true. Any other combination means this input is never
                // sent.
                loadChatSessionMessages(false, true) { isLatest, isManual ->
                    if (!isLatest || !isManual) return@loadChatSessionMessages
                    kimiViewModelScope.launch {
                        sendMessageInternal(
                            userInput,
                            promptId,
                            sendBy,
                            uploadFiles,
                            resultBlock,
                            completionOptions
                        )
                    }
                }
            } else {
                sendMessageInternal(userInput, promptId, sendBy, uploadFiles, resultBlock, completionOptions)
            }
            // Runs right after the load is started, not after its callback, so the showcase state
            // is cleared before the deferred send.
            clearShowCaseContentWithStatus()
        }
    }

    /**
     * Resets the recommended prompt hint and list to empty values.
     */
    private fun clearRecommendPrompt() {
        model.fileModel.setRecommendPromptHint(EnhancedPrompt())
        model.fileModel.setRecommendPromptList(emptyList())
    }

    private fun clearWikiState() {
        model.setWikiDetailState(WikiDetailState())
    }

    /**
     * Messages are cleared only when both conditions hold. The showcase is always dropped and the
     * state always returns to ShowCaseNo.
     */
    private fun clearShowCaseContentWithStatus(needClearMessages: Boolean = false) {
        Log.e("ChatViewModel") { "clearShowCaseContentWithStatus: $needClearMessages" }
        if (model.chatPageCaseState == WelcomePageState.ShowCaseEnd && needClearMessages) {
            model.updateMessages(emptyList())
        }
        showCaseContentWithId = null
        model.setChatPageCaseState(WelcomePageState.ShowCaseNo)
    }

    private fun cancelShowCaseContent() {
        // Only a loading state becomes ShowCaseCancel. Any other state is left unchanged.
        if (model.chatPageCaseState.isLoading()) {
            model.setChatPageCaseState(WelcomePageState.ShowCaseCancel)
        }
    }

    /**
     * Re-sends using the last user message in the same groupId as message. If there is none, it
     * returns without doing anything.
     */
    private suspend fun retryGenerateMessage(
        message: MessageItem,
        isRegenerate: Boolean = false,
    ) {
        //找到同一组中最后一条用户消息
        val userMsg = model.chatMessages.list.lastOrNull { it.groupId == message.groupId && it.isUser() } ?: return

        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))
        userMsg.extraEnvData.setTtsService(delegate.getTtsService())

        //同步搜索状态
        message.extraEnvData.setUseSearch(model.getUseSearch())
        // The current search setting is copied onto the message first, so the retry uses the
        // present toggle and not the one from the first send.
        getCurrentStreamService().retryGenerateMessage(message, userMsg, isRegenerate)
    }

    private fun clickElemeMenu(cardId: String, isCar: Boolean, menuTitle: String, message: MessageItem) {
        // The menu flow runs on its own coroutine, so the tracker below fires at once, whatever
        // the flow's outcome.
        kimiViewModelScope.launch {
            clickElemeMenuFlow(cardId, menuTitle, this@ChatViewModel, isCar)
        }
        if (isCar) {
            ElemeTracker.elemeCardOrderClick(message)
        } else {
            ElemeTracker.elemeCardPicClick(message)
        }
    }

    private fun clickElemeOrder(orderUrl: String, message: MessageItem) {
        // Opens the order URL in a fullscreen web page, then records the click.
        getAppService().openWebPageImpl(WebPageConfig(orderUrl, isFullscreen = true))
        ElemeTracker.elemeCheckOrderClick(message)
    }

}
