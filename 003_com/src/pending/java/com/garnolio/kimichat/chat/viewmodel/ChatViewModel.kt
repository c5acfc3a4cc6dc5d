/*
 * Keeps the chat screen's state in step with logout, model configuration, app visibility and
 * streaming callbacks. Construction registers logout cleanup and a model-config hook, restores the
 * draft, chooses the input mode, runs a one-time TTS speed reset and starts mirroring app
 * visibility. One StreamListener object receives callbacks from KimiChatStreamService instances
 * and writes stream status, messages and recommend prompts into model. streamServiceMap indexes
 * those services by session id, and onSessionReady moves a service held under the empty key to its
 * real session id.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.EventDataAction
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.selectmodel.SelectChatModelManager
import com.garnolio.kimichat.chat.stream.KimiChatStreamService
import com.garnolio.kimichat.chat.stream.KimiStreamError
import com.garnolio.kimichat.chat.stream.StreamListener
import com.garnolio.kimichat.chat.stream.StreamOverLimit
import com.garnolio.kimichat.chat.stream.StreamSendFailed
import com.garnolio.kimichat.chat.stream.StreamSendTimeout
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.ui.task.ChatTasksDataCenter
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.common.getConcurrentHashMap
import com.garnolio.kimichat.common.initLbs
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showNetTimeoutToast
import com.garnolio.kimichat.common.showOverLimitToast
import com.garnolio.kimichat.common.account.runOnLogout
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.lbs.LbsManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageDownloadState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Immutable
class ChatViewModel(val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate), ChatScreenViewModelListener {

    init {

        // Registers clearAll to run when the account logs out, scoped to kimiViewModelScope so the
        // hook ends with the view model.
        runOnLogout(kimiViewModelScope, true) {
            Log.e(TAG) { "登出，清除 Chat 数据" }
            clearAll()
        }

        // Re-resolves the selected model from the current session id and the model of the current
        // stream service's last message, or an empty string when there are no messages.
        SelectChatModelManager.runOnModelConfigChanged(kimiViewModelScope) {
            model.switchModelConfig = SelectChatModelManager.chatModelListConfig
            model.selectedModel = SelectChatModelManager.getSelectedModel(
                model.currentSession.id,
                currentStreamService.messages.lastOrNull()?.model.orEmpty()
            )
        }

        // Stored input mode, defaulting to "keyboard" when nothing was saved.
        val inputMode = KimiKV.default.getString("key_input_mode", "keyboard")

        // Must run before the inputText check below, because the restored draft decides the mode.
        resumeDraft(model.currentSession)

        val draft = model.inputText.isNotEmpty()

        // Voice is chosen only when the stored mode is "voice" and no draft was restored; for
        // example, stored "voice" plus a non-empty draft gives Keyboard.
        model.setChatInputMode(
            if(inputMode == "voice" && !draft){
                ChatEvents.ToggleInputMode.Voice
            }else{
                ChatEvents.ToggleInputMode.Keyboard
            }
        )

        // 仅执行一次：把 TTS 语速重置为 1.0
        if (!KimiKV.user.getBoolean(KEY_TTS_SPEED_RESET, false)) {
            // Writing the flag after the speed makes later constructions skip the reset, since the
            // flag lives in the per-user store.
            KimiKV.user.putFloat(KEY_TTS_SPEED, 1.0f)
            KimiKV.user.putBoolean(KEY_TTS_SPEED_RESET, true)
        }

        // Mirrors app visibility into visible for as long as kimiViewModelScope is alive.
        kimiViewModelScope.launch {
            KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE) { isVisible ->
                visible.value = isVisible
            }
        }

    }

    //流会话
    val streamServiceMap:MutableMap<String,KimiChatStreamService> = getConcurrentHashMap()

    /**
     * Only the event bus collector in init writes this.
     */
    var visible = KimiMutableState(false)
        private set
    /**
     * Shared by all stream services, so each callback identifies its session and service through
     * its arguments.
     */
    private var steamListener = object : StreamListener{
        override fun onStreamStatusChange(service: KimiChatStreamService, session: ChatSession, status: StreamStatus) {
            Log.e("ChatList") { "onStreamStatusChange: $status" }
            // Callbacks for sessions other than the displayed one must not change the displayed
            // stream state.
            if(session.id != model.currentSession.id){
                return
            }
            // Compares against the previous state, which is why model.streamState is assigned only
            // further down; moving that assignment up would stop this Streaming to Idle transition
            // from ever being seen.
            if(model.streamState == StreamStatus.Streaming && status == StreamStatus.Idle){

                model.chatMessages.list.lastOrNull()?.also {
                    // Vibrates only for a finished reply that needs no continuation, was not
                    // cancelled, and when no call is in progress.
                    if(!it.needContinue && !it.canceled && !KimiDataCenter.isInCall()){
                        platformPlayVibrate()
                    }
                }
                KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
            }

            // History is refreshed both when a stream starts and when it ends. For example, Idle
            // then Streaming emits once, and Streaming then Idle emits once and may vibrate.
            if(status == StreamStatus.Streaming){
                KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
            }

            Log.d("ChatViewModel") { "onStreamStatusChange $status" }
            model.streamState = status
            // Also runs when Idle repeats, because it checks only the new status.
            if(status == StreamStatus.Idle){
                //一次流传输结束，更新一下任务用量
                ChatTasksDataCenter.updateResearchUsage()
                ChatTasksDataCenter.updateUserUsage()
            }
        }

        override fun onMessageUpdate(
            service: KimiChatStreamService,
            session: ChatSession,
            message: MessageItem,
            messages: List<MessageItem>
        ) {
            // The same current-session filter keeps other sessions' messages out of the visible
            // list.
            if(session.id != model.currentSession.id){
                return
            }
            model.updateMessages(messages)
        }

        override fun onSessionReady(
            service: KimiChatStreamService,
            session: ChatSession
        ) {
            // Only an active service moves ChatContext and the current session to the new session.
            if(service.isActive()){
                ChatContext.Current.updateChatSessionId(session.id)
                model.currentSession = session
            }
            // values.remove drops the first entry whose value is this service, after which the
            // service is stored under its session id. A service already held under some other key
            // is left where it is.
            if(streamServiceMap[""] == service){
                streamServiceMap.values.remove(service)
                streamServiceMap[session.id] = service
            }else if(!streamServiceMap.values.contains(service)){
                streamServiceMap[session.id] = service
            }
            Log.e("DevLog") { "onSessionReady: ${model.currentSession.id}" }
        }

        override fun onRecommendPromptUpdate(
            service: KimiChatStreamService,
            session: ChatSession,
            status: RecommendPromptStatus
        ) {
            super.onRecommendPromptUpdate(service, session, status)
            // Stored per session id without the current-session filter, so each session keeps its
            // own prompt status.
            model.recommendPromptStatus[session.id] = status
            Log.e("DevTrace") { "onRecommendPromptUpdate: $status" }
        }

        override fun onFailure(
            service: KimiChatStreamService,
            error: KimiStreamError,
            message: String
        ) {
            Log.e("DevLog") { "onFailure: $message" }
            // Errors other than these three types produce only the log line.
            when (error) {
                is StreamSendFailed -> {
                    showNetErrorToast()
                }

                is StreamSendTimeout -> {
                    showNetTimeoutToast()
                }

                is StreamOverLimit -> {
                    showOverLimitToast()
                }

                else -> {}
            }
        }

        override fun onRequestLbs(
            service: KimiChatStreamService,
            session: ChatSession,
            message: MessageItem
        ) {
            // The message is marked FOLLOW_UP before the retry. When shouldInit is true, initLbs
            // runs first and the retry starts from its callback.
            LbsManager.requestLbs(this@ChatViewModel) { shouldInit ->
                Log.d("LBS") { "onRequestLbs: $shouldInit" }
                message.extraEnvData.action = EventDataAction.FOLLOW_UP
                val block:()->Unit = {
                    kimiViewModelScope.launch {
                        retryRequestLbs(message)
                    }
                }
                if (shouldInit) {
                    initLbs { block() }
                } else {
                    block()
                }
            }
        }

        // 429 时回退到 k1.5 或 kimi 模型
        override fun onModelFallbackBy429(
            service: KimiChatStreamService,
            session: ChatSession,
            message: MessageItem
        ) {
            // The flag is cleared before the search, so repeated 429 callbacks cause at most one
            // retry until it is set again. It stays cleared even when no fallback model is found.
            if (!model.waitingForModelFallback) return
            model.waitingForModelFallback = false
            // Takes the first model in list order whose name matches either value.
            model.switchModelConfig.value.modelList
                .firstOrNull { it.model == "k1.5" || it.model == "kimi" }
                ?.let { fallbackModel ->
                    kimiViewModelScope.launch {
                        retryModelFallback(fallbackModel)
                    }
                }
        }

    }

    private var checkSnippetJob: Job? = null

    private var alreadyCreated: Boolean = false

    private var showCaseContentWithId:ShowCaseContentWithId? = null


    private var countOfClickTopTab = 0
    private var resetJob: Job? = null

    companion object {
        /**
         * Public, unlike the other keys, so it can be read outside this class.
         */
        const val KEY_TTS_SPEED = "key_tts_speed"
        private const val KEY_TTS_SPEED_RESET = "key_tts_speed_reset_1.4.0"
        private const val KEY_FIRST_STARTUP = "key_first_startup"
        private const val TAG = "ChatViewModel"

        /**
         * These keys live in the companion, so every ChatViewModel instance shares the same event
         * channels.
         */
        var referenceClick = LiveEventKey<ReferenceData>("referenceClick")
        var imagePreviewClick = LiveEventKey<ImagePreviewRoute>("imagePreviewClick")

        //图片下载
        var imageDownloadClick = LiveEventKey<ImageDownloadState>("imageDownloadClick")

        //表格分享
        var tableShareClick = LiveEventKey<MediaShareState>("tableShareClick")

        //聊天事件总线
        var chatEventBus = LiveEventKey<Event>("chatEventBus")
    }

}
