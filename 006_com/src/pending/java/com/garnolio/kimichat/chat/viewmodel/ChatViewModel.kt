/*
 * Manages the chat screen's state by keeping one streaming service per chat session and forwarding
 * their callbacks into the shared ChatModel. Callbacks for any session other than the current one
 * are ignored, so background streams keep running without touching the visible list. A file
 * callback keeps the model's upload list in sync, and TTS status changes are written back onto
 * message items. Events from users who are not logged in pass through eventInterceptor, which asks
 * for login for send and account-bound actions before they proceed.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AnonymousMessageCountManager
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.refs.ReferenceData
import com.garnolio.kimichat.chat.stream.ChatStream.Status
import com.garnolio.kimichat.chat.stream.ChatStream.Status.Idle
import com.garnolio.kimichat.chat.stream.ChatStream.Status.Streaming
import com.garnolio.kimichat.chat.stream.KimiChatStreamService
import com.garnolio.kimichat.chat.stream.KimiStreamError
import com.garnolio.kimichat.chat.stream.KimiStreamManager
import com.garnolio.kimichat.chat.stream.StreamListener
import com.garnolio.kimichat.chat.stream.StreamOverLimit
import com.garnolio.kimichat.chat.stream.StreamSendFailed
import com.garnolio.kimichat.chat.stream.StreamSendTimeout
import com.garnolio.kimichat.chat.stream.asr.IAsrService
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusHistoryStore
import com.garnolio.kimichat.chat.ui.task.ChatTasksDataCenter
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.runOnLogout
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.getConcurrentHashMap
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.requestLogin
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.share.lib.BaseKimiChatShareService
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.kimiChatShareService
import com.garnolio.kimichat.platformPlayVibrate
import com.garnolio.kimichat.showNetErrorToast
import com.garnolio.kimichat.showNetTimeoutToast
import com.garnolio.kimichat.showOverLimitToast
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Immutable
class ChatViewModel(val model: ChatModel) :
    BaseViewModel<ChatModel>() {

    /**
     * Maps a session id to its stream service; getCurrentService creates entries lazily, and
     * onSessionReady moves a service from the empty-string key to the id it is given.
     */
    val streamServiceMap: MutableMap<String, KimiChatStreamService> = getConcurrentHashMap()
    var visible = mutableStateOf(false)

    companion object {
        const val KEY_TTS_SPEED = "key_tts_speed"
        private const val KEY_TTS_SPEED_RESET = "key_tts_speed_reset_1.4.0"
        private const val KEY_FIRST_STARTUP = "key_first_startup"
        private const val TAG = "ChatViewModel"
        // Lives in the companion object, so every ChatViewModel instance reads and writes the same
        // selection-mode flag.
        val isSelectMode = mutableStateOf(false)
        var referenceClick = LiveEventKey<ReferenceData>("referenceClick")
        var imagePreviewClick = LiveEventKey<ImageBundle>("imagePreviewClick")
        var imageDownloadClick = LiveEventKey<ImageDownloadState>("imageDownloadClick")
        var chatEventBus = LiveEventKey<Event>("chatEventBus")
    }

    /**
     * Passed to every stream service that getCurrentService creates, so all sessions report
     * through this single listener.
     */
    private lateinit var steamListener: StreamListener

    private var alreadyCreated = false

    init {
        steamListener = object : StreamListener {
            override fun onStreamStatusChange(
                service: KimiChatStreamService,
                session: ChatSession,
                status: Status
            ) {
                Log.e("ChatList", "onStreamStatusChange: $status")
                // Services for other sessions keep streaming, but their status must not overwrite
                // the state of the session on screen.
                if (session.id != model.currentSession.value.id) {
                    return
                }
                // This reads the previous status before it is overwritten below, so it detects the
                // Streaming to Idle transition; reversing the order would make the check always
                // false.
                if (model.streamState.value == Streaming && status == Idle) {
                    // Vibrate once a reply has finished normally outside of a call
                    val lastItem = model.orderedMessageList().lastOrNull()
                    if (lastItem != null) {
                        if (!lastItem.needContinue && !lastItem.canceled && !ChatCallContext.isInCall()) {
                            platformPlayVibrate()
                        }
                    }
                    KimiEventBusCore.emit(
                        KimiEventKeys.REFRESH_CHAT_HISTORY,
                        Unit
                    )
                }
                // History is also refreshed when a reply starts, not only when it ends.
                if (status == Streaming) KimiEventBusCore.emit(
                    KimiEventKeys.REFRESH_CHAT_HISTORY,
                    Unit
                )
                model.streamState.value = status

                // Research and image-generation usage are refreshed each time a stream goes idle,
                // whether it finished or was cancelled.
                if (status == Idle) {
                    ChatTasksDataCenter.updateResearchUsage()
                    ChatTasksDataCenter.updateImageGenUsage()
                }
            }

            override fun onMessageUpdate(
                service: KimiChatStreamService,
                session: ChatSession,
                message: MessageItem,
                messages: List<MessageItem>
            ) {
                // The full message list replaces the model's list, and the single changed message
                // is then checked for a call prompt.
                if (session.id == model.currentSession.value.id) {
                    model.updateMessages(messages)
                    checkKimiCallYou(message)
                }
            }

            override fun onSessionReady(service: KimiChatStreamService, session: ChatSession) {
                // Only the active service moves the app-wide session id, the model and tracking to
                // the new session.
                if (service.isActive()) {
                    ChatContext.Current.updateChatSessionId(session.id)
                    model.currentSession.value = session
                    Tracker.setCurrentConversationId(session.id)
                }
                // A service created while the current id was empty is stored under the
                // empty-string key; it is removed there and stored again under the real session
                // id. A service that is not yet in the map is added under the new id, and one
                // already stored under an id stays where it is.
                if (streamServiceMap[""] == service) {
                    streamServiceMap.values -= service
                    streamServiceMap.put(session.id, service)
                } else if (!streamServiceMap.values.contains(service)) {
                    streamServiceMap.put(session.id, service)
                }
                Log.e("streamdbg", "onSessionReady: ${model.currentSession.value.id}")
            }

            override fun onRecommendPromptUpdate(
                service: KimiChatStreamService,
                session: ChatSession,
                promptStatus: RecommendPromptStatus
            ) {
                super.onRecommendPromptUpdate(service, session, promptStatus)
                // Prompt status is stored per session id, so switching sessions shows each
                // session's own recommendations.
                model.recommendPromptStatus[session.id] = promptStatus
                Log.e("promptdbg", "onRecommendPromptUpdate: $promptStatus")
            }

            override fun onFailure(
                service: KimiChatStreamService,
                error: KimiStreamError,
                message: String
            ) {
                Log.e("streamdbg", "onFailure: $message")
                // Any other error type is only logged and shows no toast.
                when (error) {
                    is StreamSendFailed -> showNetErrorToast()
                    is StreamSendTimeout -> showNetTimeoutToast()
                    is StreamOverLimit -> showOverLimitToast()
                }
            }

        }

    }

    /**
     * Each read can create and register a service, so this getter is not free of side effects.
     */
    internal val currentStreamService: KimiChatStreamService
        get() {
            return getCurrentService()
        }

    /***
     * 获取当前流式服务是否在空闲状态
     */
    fun isCurrentStreamIdle(): Boolean{
        return currentStreamService.isIdle()
    }
    /**
     * Returns the cached service for the current session id and refreshes its Kimi Plus id on
     * every lookup; on a miss it builds a new service bound to the current session and the
     * listener, then caches it under that id.
     */
    private fun getCurrentService(): KimiChatStreamService {
        val key = model.currentSession.value.id
        val service = streamServiceMap[key]
        if (service != null) {
            service.updateKimiPlusId(model.defaultKimiPlusId)
            return service
        } else {
            val newService = KimiStreamManager.makeStreamService(
                model.currentSession.value,
                model.defaultKimiPlusInfo.value.id,
                steamListener
            )
            streamServiceMap[key] = newService
            return newService
        }
    }

    internal var chatListShare: BaseKimiChatShareService = kimiChatShareService

    /**
     * The status callback changes the item's existing uiState object and returns that same object
     * to updateItemInfo, so the new ttsStatus reaches the model through this update.
     */
    private var ttsCenter = ChatTtsCenter(onStartTtsStream = { index ->
        Tracker.onTtsStart(ttsDuration = index)
    }, onTtsStatusChange = { item, playStatus, _ ->
        val stateWrap = item.uiState
        model.updateItemInfo(item.uuid, uiState = {
            stateWrap.ttsStatus = playStatus
            stateWrap
        })
    }, onKmbPreGenerate = { item, vid, needShowError ->
        ttsService().tryPreGenerate(item, vid, needShowError)
    })

    init {
        // All chat data is cleared whenever the account logs out while this view model is alive.
        runOnLogout(viewModelScope, true) {
            Log.e(TAG, "登出，清除 Chat 数据")
            clearAll()
        }
        val savedInputMode = KimiKV.default.getString("key_input_mode", "keyboard")
        // Voice mode comes back only if it was saved and there is no draft text; for example, a
        // saved "voice" with the input "hi" starts in Keyboard mode.
        model.inputMode = if (savedInputMode == "voice" && model.inputText.value.isEmpty()) {
            ChatEvents.ToggleInputMode.Voice
        } else {
            ChatEvents.ToggleInputMode.Keyboard
        }
        // Runs once per store: the first time, the TTS speed is set to 1.0 and the flag is saved,
        // so a speed the user picks later is not reset again.
        if (!KimiKV.user.getBoolean(KEY_TTS_SPEED_RESET, false)) {
            KimiKV.user.putFloat(KEY_TTS_SPEED, 1.0f)
            KimiKV.user.putBoolean(KEY_TTS_SPEED_RESET, true)
        }
    }

    private var asrService: IAsrService? = null

    private var callVibrateJob: Job? = null

    private var kimiPlusHistoryStore: KimiPlusHistoryStore? = null

    private val chatFileManagerCallback = object : FileCallback {
        override fun onAllFileStart() {
            // The upload cancel flags and the new-session lock are set after 10 ms on an empty
            // chat or 400 ms otherwise, but the keyboard flag below is set at once.
            viewModelScope.launch {
                launch {
                    delay(
                        if (model.orderedMessageList().isEmpty()) 10L
                        else 400L
                    )
                    model.uploadFiles.forEach {
                        it.cancel.value = false
                    }
                    model.canNewSession.value = false
                }
            }
            model.keyboard = true
        }

        override fun onDelete(id: String) {
            // Entries whose mediaResult is still null have no id to match, so they are never
            // removed here.
            model.uploadFiles.removeAll {
                it.mediaResult.value?.id == id
            }
            updateRecommendPrompt()
            model.checkAllFilesParsed()
        }

        override fun onFileSelected(file: FileUploadInfo): Boolean {
            // An existing entry counts as the same file if either its URI or its name matches.
            val index = model.uploadFiles
                .indexOfFirst { it.uri.value == file.uri.value || it.name.value == file.name.value }
            var result = true
            // Files flagged by isFromAdd are always appended, even when a match exists.
            if (index < 0 || file.isFromAdd()) {
                model.uploadFiles.add(file)
            } else {
                // A match is replaced unless it has the same URI and has already parsed; for
                // example, picking an already parsed file again returns false and leaves the list
                // unchanged, while a new URI with the same name replaces the old entry.
                result = model.uploadFiles[index].run {
                    uri.value != file.uri.value || status.value != FileUploadInfo.ParseSuccess
                }
                if (result) {
                    // The new entry keeps the id of the entry it replaces in originId.
                    file.originId = model.uploadFiles[index].id
                    model.uploadFiles[index] = file
                }
            }
            model.checkAllFilesParsed()
            return result
        }

        override fun onStatusChanged(
            file: FileUploadInfo,
            status: FileUploadInfo.Status
        ) {
            // Only a successful parse can complete the set, so other statuses skip the check.
            if (status == FileUploadInfo.ParseSuccess) {
                model.checkAllFilesParsed()
            }
        }

        override fun onAllFileFinish() {
            super.onAllFileFinish()
            Log.i(TAG, "onAllFileFinish")
            updateRecommendPrompt()

            val allFilesParsed = model.uploadFiles.all { it.attachment.value?.fileParsed() == true }
            // all() returns true on an empty list, so the isNotEmpty check keeps the token check
            // from running when no files are attached.
            if (allFilesParsed && model.uploadFiles.isNotEmpty()) {
                checkTokenSize()
            }
        }

    }

    internal var showCaseContentWithId: ShowCaseContentWithId? = null


    override fun eventInterceptor(event: Event, onContinue: () -> Unit) {
        // Logged-in users skip every check below.
        if (AccountManager.isLogin()) {
            super.eventInterceptor(event, onContinue)
            return
        }
        when (event) {
            is ChatEvents.RetrySendMessage,
            is ChatEvents.SendEditMessage,
            is ChatEvents.Send -> {
                // Guests may send while the guest-mode group is 0 or their anonymous quota is
                // unused; after that, a login with reason "limit" must succeed before the event
                // continues, and a failed login opens the login page.
                if (KimiABConfigs.guestModeGroup.value == 0 || !AnonymousMessageCountManager.isAnonymousUsageConsumed()) {
                    super.eventInterceptor(event, onContinue)
                } else {
                    requestLogin(viewModelScope, "limit") {
                        if (it.isSuccess) {
                            super.eventInterceptor(event, onContinue)
                        } else {
                            KimiEventBusCore.tryEmit(KimiEventKeys.OpenLoginPage, Unit)
                        }
                    }
                }
            }

            is ChatEvents.RouteIn -> {
                // A route marks on itself whether it needs a login, and the route name is passed
                // as the reason.
                if (event.shouldCheckLogin) {
                    model.keyboard = false
                    requestLogin(viewModelScope, event.name) {
                        if (it.isSuccess) {
                            super.eventInterceptor(event, onContinue)
                        } else {
                            KimiEventBusCore.tryEmit(KimiEventKeys.OpenLoginPage, Unit)
                        }
                    }
                } else {
                    super.eventInterceptor(event, onContinue)
                }
            }

            is ChatEvents.SendFileOpt,
            is ChatEvents.GetFilesFromWechatMiniPro,
            is ChatEvents.Like,
            is ChatEvents.Dislike,
            is ChatEvents.Copy,
            is ChatEvents.OpenSharePanel,
            is ChatEvents.ToggleAutoTts,
            is ChatEvents.TtsOpt,
            is ChatEvents.EditPreviewImage,
            is ChatTaskEvent,
            is ChatEvents.ChatCall -> {
                // These actions always need a login. The keyboard flag is cleared before the
                // prompt, and if the login fails the event is dropped without opening the login
                // page.
                model.keyboard = false
                requestLogin(viewModelScope, event.name) {
                    if (it.isSuccess) {
                        super.eventInterceptor(event, onContinue)
                    }
                }
            }

            else -> {
                super.eventInterceptor(event, onContinue)
            }
        }
    }
}
