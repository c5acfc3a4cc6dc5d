/*
 * Runs one voice call: each room entry builds a call engine whose callbacks feed CallStateMachine
 * as Input values, and each state the machine emits comes back through onCallStatusChanged, which
 * sets microphone and speaker muting, pauses or resumes playback, runs the call timer, arms a
 * 15-second timeout and updates the foreground notification. UI events registered in
 * registerAllEvents either call the engine directly or push inputs into the state machine.
 * Subtitles for both sides build up in model.kimiSubtitleList, keyed by round id. Construction
 * starts the collectors, loads topics, enters the room and starts the foreground service, and
 * hangUp stops all of these and then cancels kimiViewModelScope.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.call.audio.ICallEngineListener
import com.garnolio.kimichat.chat.call.audio.NoOpCallEngine
import com.garnolio.kimichat.chat.call.model.CallEngineMessage
import com.garnolio.kimichat.chat.call.model.InviteBotRoom
import com.garnolio.kimichat.chat.call.model.ToneConfig
import com.garnolio.kimichat.chat.call.service.ICallService
import com.garnolio.kimichat.chat.call.status.CallStateMachine
import com.garnolio.kimichat.chat.call.status.ChatCallState
import com.garnolio.kimichat.chat.call.status.ChatCallState.Connecting
import com.garnolio.kimichat.chat.call.status.ChatCallState.Error
import com.garnolio.kimichat.chat.call.status.ChatCallState.KimiTalking
import com.garnolio.kimichat.chat.call.status.ChatCallState.KimiThinking
import com.garnolio.kimichat.chat.call.status.ChatCallState.Paused
import com.garnolio.kimichat.chat.call.status.Input
import com.garnolio.kimichat.chat.call.util.CallTimer
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.viewmodel.state.CallPageParams
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.osVersionTool
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.audio_focus_change
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.check_audio_record_title
import kimi.shared.generated.resources.confirm
import kimi.shared.generated.resources.connection_abnormality
import kimi.shared.generated.resources.kimi_hear_your_thoughts
import kimi.shared.generated.resources.sure_to_hang_up
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * callEngineProvider runs on every enterRoom, so a retry gets a fresh engine.
 * callForegroundServiceProvider runs once, when the foregroundService field is initialised.
 */
class ChatCallViewModel(
    var callPageParams: CallPageParams,
    var callEventLister: CallEventLister,
    val callEngineProvider: (chatId: String, listener: ICallEngineListener) -> ICallEngine,
    val callForegroundServiceProvider: () -> ICallService,
    var model: ChatCallModel = ChatCallModel()
) : BaseViewModel<ChatCallModel>() {

    /**
     * Holds the chat id the page opened with, taken before ensureChatId can fill
     * callPageParams.chatId. If it is empty, the call made its own chat, and hangUp uses that to
     * report and possibly delete it.
     */
    private var originChatId = ""
    /**
     * Set by every user text callback, partial or final, and used to tag metrics and to detect a
     * complete round.
     */
    private var currentRoundId = ""
    /**
     * Becomes true once AI text arrives for the round the user last spoke in, and is never reset.
     */
    private var hasWholeChatRound = false
    /**
     * Stops a second enterRoom coroutine while one is pending. Both exit paths clear it.
     */
    private var enterRoomRequesting = false
    private val foregroundService: ICallService = callForegroundServiceProvider()
    /**
     * The withWelcome setting is read only once, when the view model is built.
     */
    internal val callStateMachine =
        CallStateMachine(ChatCallContext.callSetting.value.withWelcome)
    /**
     * Until the first enterRoom swaps it out, every engine call goes to the no-op engine.
     */
    private var callEngine: ICallEngine = NoOpCallEngine
    /**
     * Records every state passed to onCallStatusChanged. enterRoom checks it for KimiTalking so
     * that a re-entry does not ask for a welcome again.
     */
    private val callStatusFlow = mutableListOf<ChatCallState>()
    internal val callTimer = CallTimer(kimiViewModelScope)
    private var currentAudioRoute = AudioRoute.Default
    /**
     * Tells how the next user message was sent. It is set to Keyboard or ContinueBtn just before
     * sendText, copied onto the final user subtitle, and then reset to Voice.
     */
    private var sendBy: SendBy = SendBy.Voice
    /**
     * Last local audio status the engine reported; onVisibleChange reads it.
     */
    private var localAudioStatus = LocalAudioStatus.Initial
    /**
     * At most one timeout job is pending, because checkTimeoutError cancels the previous one
     * first.
     */
    private var errorCheckJob: Job? = null

    /**
     * Handles engine callbacks: volume, bot-status and text changes become state-machine inputs,
     * and text also updates the subtitles and round tracking.
     */
    private val callEngineListener = object : ICallEngineListener {
        override fun onAudioRouteChanged(oldRoute: AudioRoute, newRoute: AudioRoute) {
            super.onAudioRouteChanged(oldRoute, newRoute)
            currentAudioRoute = newRoute
        }

        override fun onMessageReceived(message: CallEngineMessage) {
            Log.e("ChatCallViewModel") { "onMessageReceived: $message" }
            // Only messages flagged isAIMatrix are forwarded as call metrics.
            message.takeIf { it.isAIMatrix }?.let {
                CallTracker.trackCallMetric(it)
            }
            if (message.isChatMetric) {
                // Takes the send method from the latest user subtitle of the current round. If
                // that round has no final user text yet, the metric reports "voice".
                val currentSendBy = model.kimiSubtitleList.findLast { it.roundId == currentRoundId && !it.isKimi }?.sendBy
                    ?: SendBy.Voice
                when {
                    message.isSendMessage -> {
                        CallTracker.sendMessage(
                            originChatId,
                            currentRoundId,
                            if (currentSendBy == SendBy.Keyboard) "voicekb" else "voice",
                            message.payload.userSegmentId
                        )
                    }

                    message.isReceiveMessage -> {
                        CallTracker.reply(
                            originChatId,
                            currentRoundId,
                            if (currentSendBy == SendBy.Keyboard) "voicekb" else "voice",
                            message.payload.assistantSegmentId
                        )
                    }
                }
            }
        }

        override fun onUserVolumeChanged(volume: Int) {
            callStateMachine.onInput(Input.UserVolumeChanged(volume))
        }

        override fun onAIVolumeChanged(volume: Int) {
            callStateMachine.onInput(Input.AIVolumeChanged(volume))
        }

        override fun onAIBotStatus(oldStatus: AIBotStatus, newStatus: AIBotStatus) {
            callStateMachine.onInput(Input.AIBotStatusChanged(oldStatus, newStatus))
            // If the call is paused and the bot starts thinking, it is interrupted at once, so no
            // reply begins during the pause.
            if (model.callState.inPause() && newStatus is AIBotStatus.AIThinking) {
                callEngine.interrupt()
            }
        }

        override fun onUserTextChanged(
            text: String,
            isFinal: Boolean,
            roundId: String
        ) {
            callStateMachine.onInput(Input.UserTextChanged(text, isFinal))
            // The round id changes on partial text as well, so later AI text can be matched to
            // this round before the user text is final.
            currentRoundId = roundId
            if (isFinal) {
                // Only final user text becomes a subtitle; partial text only reaches the state
                // machine.
                val subtitleItem = CallSubtitleItem(text, false, roundId, true, sendBy = sendBy)
                model.kimiSubtitleList.add(subtitleItem)
                if (sendBy == SendBy.Keyboard
                    && model.inputStatus.inputMode is CallInputMode.Keyboard
                ) {
                    // After a keyboard send, keyboard mode is replaced with Keyboard(true).
                    model.inputStatus.inputMode = CallInputMode.Keyboard(true)
                }
                // Reset so the next message is tagged Voice unless a keyboard or continue send
                // sets it again.
                sendBy = SendBy.Voice
                Log.e("onUserTextChanged") { "onUserTextChanged: $text, $isFinal, $roundId" }
            }
        }

        override fun onAITextChanged(
            text: String,
            isFinal: Boolean,
            roundId: String,
            message: CallEngineMessage
        ) {
            callStateMachine.onInput(Input.AITextChanged(text, isFinal))
            Log.e("onAITextChanged") { "onAITextChanged: $text, $isFinal, $roundId" }
            // An AI subtitle takes the send method of the user subtitle of the same round, with
            // Voice as the fallback.
            val kimiSendBy =
                model.kimiSubtitleList.findLast { it.roundId == roundId && !it.isKimi }?.sendBy
                    ?: SendBy.Voice
            // Each non-empty partial adds a new item rather than replacing one, and final text
            // adds none. Example: partials "Hi" and "Hi there" in round r1, then final, leave two
            // r1 items, and the later one is marked ended.
            if (text.isNotEmpty() && !isFinal) {
                val firstKimiText = model.kimiSubtitleList.none { it.roundId == roundId && it.isKimi }
                model.kimiSubtitleList.add(CallSubtitleItem(text, true, roundId, sendBy = kimiSendBy))
                // The first partial Kimi text of a continue-button round increases the count. Any
                // other kind of round resets it to 0.
                if (kimiSendBy != SendBy.ContinueBtn) {
                    model.inputStatus.continueCount = 0
                } else if (firstKimiText) {
                    model.inputStatus.continueCount++
                }
            }
            // Any AI callback for the user's current round counts, including empty or final text.
            // An empty round id never counts.
            if (roundId == currentRoundId && roundId.isNotEmpty()) {
                hasWholeChatRound = true
            }
            if (isFinal) {
                // Mark the latest Kimi subtitle of this round as ended and move it to the end
                model.kimiSubtitleList.findLast {
                    it.roundId == roundId && it.isKimi
                }?.let {
                    model.kimiSubtitleList.remove(it)
                    it.end = true
                    model.kimiSubtitleList.add(it)
                }
                // Once a whole round has happened, every later final AI text fires onNewChatRound
                // again.
                if (hasWholeChatRound) {
                    callEventLister.onNewChatRound(callPageParams.chatId)
                }
            }
        }

        override fun onLocalAudioEnableChanged(status: LocalAudioStatus) {
            super.onLocalAudioEnableChanged(status)
            localAudioStatus = status
            Log.e("ChatCallViewModel") { "onLocalAudioEnableChanged: $status" }
        }
    }

    /**
     * Order matters here: originChatId must be copied before enterRoom, because ensureChatId may
     * overwrite callPageParams.chatId.
     */
    init {
        originChatId = callPageParams.chatId
        kimiViewModelScope.launch {
            // The collector stores each new state in the model and reports real changes to
            // onCallStatusChanged with the previous state.
            callStateMachine.stateFlow.collect(ChatCallStateCollector(this@ChatCallViewModel))
        }
        // If the topic is not in the list yet, a placeholder holding only the id is selected;
        // loadTopicList later swaps in the full item with the same id.
        model.setTopicSelected(
            model.topicList.firstOrNull { it.id == callPageParams.topicId }
                ?: KimiPlusInfo(id = callPageParams.topicId)
        )
        loadTopicList()
        ChatCallContext.onCallStart(callPageParams.chatId)
        CallTracker.enterVoiceCallPage(callPageParams.from)
        kimiViewModelScope.launch {
            // App visibility changes drive the automatic pause and resume in onVisibleChange.
            KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE) {
                onVisibleChange(it)
            }
        }
        enterRoom()
        foregroundService.start()
    }


    override fun provideModel() = model

    override fun registerAllEvents() {
        register<ChatCallEvents.DoCallOpt>(::doCallOpt)
        register<ChatCallEvents.MenuClick>(::doMenuClick)
        register<ChatCallEvents.SetShowSubtitle> {
            SubtitleToggleHandler()(it)
        }
        register<ChatCallEvents.CallTopicClick>(::onCallTopicClick)
        register<ChatCallEvents.AudioFocusChange>(::onAudioFocusChange)
        register<ChatCallEvents.CallTopicPanelVisible> {
            if (it.visible) {
                showTopicSelect()
            } else {
                hideTopicSelect()
            }
        }
        register<ChatCallEvents.DoInputOpt>(::onInputOpt)
    }

    /**
     * Applies input-bar actions. Mode changes set the microphone mute, while text sends and
     * continue requests interrupt the current turn before sending to the engine.
     */
    private fun onInputOpt(event: ChatCallEvents.DoInputOpt) {
        when (val opt = event.opt) {
            is InputOpt.ChangeToInputMode -> {
                // Choosing the mode already set does nothing, so the microphone is not muted again
                // and nothing is tracked again.
                if (model.inputStatus.inputMode == opt.inputMode) return
                model.inputStatus.inputMode = opt.inputMode
                if (opt.inputMode == CallInputMode.Voice) {
                    callEngine.muteLocalAudio(mute = false)
                    CallTracker.onInputBarDismissClick()
                } else {
                    // Keyboard mode mutes the microphone. If the user's turn is in progress, it is
                    // also cut with interrupt(false).
                    callEngine.muteLocalAudio(mute = true)
                    if (model.callState.inUserRound()) {
                        callEngine.interrupt(false)
                    }
                    CallTracker.onInputBarShow()
                }
            }

            is InputOpt.InputTextChange -> {
                model.inputStatus.inputText = opt.input
            }

            InputOpt.Interrupt -> {
                callEngine.interrupt()
                CallTracker.voiceCallInterrupt()
            }

            InputOpt.Continue -> {
                kimiViewModelScope.launch {
                    // continueCount rises on the first partial AI text of each continue round, and
                    // any other round resets it to 0. Once it reaches MAX_CONTINUE_COUNT, a tap
                    // only shows a toast.
                    if (model.inputStatus.continueCount >= CallInputStatus.MAX_CONTINUE_COUNT) {
                        showToast(getStringResource(Res.string.kimi_hear_your_thoughts))
                        return@launch
                    }
                    CallTracker.onContinueBtnClick()
                    callEngine.interrupt(false)
                    callStateMachine.onInput(Input.Continue)
                    // The engine is interrupted and the state machine told 300 ms before the
                    // continue request is sent. sendBy is set after the wait, just before
                    // sendText.
                    delay(300)
                    sendBy = SendBy.ContinueBtn
                    callEngine.sendText(
                        "",
                        "{\"action\":\"go_on\"}"
                    )
                    callEngine.muteLocalAudio(mute = true)
                }
            }

            InputOpt.SendText -> {
                kimiViewModelScope.launch {
                    CallTracker.onInputBarSendClick()
                    // The interrupt and the 500 ms wait happen only while the AI owns the round,
                    // whether active or paused. The player volume is set to 0 on every send.
                    val shouldDelay = model.callState.inKimiRound() ||
                            model.callState.pauseInKimiRound()
                    if (shouldDelay) {
                        callEngine.interrupt(false)
                    }
                    callEngine.setPlayerVolume(0)
                    callStateMachine.onInput(Input.SendText)
                    if (shouldDelay) {
                        delay(500)
                    }
                    sendBy = SendBy.Keyboard
                    // inputText is read after any wait, so an edit made during the delay is what
                    // gets sent. The field is cleared afterwards.
                    callEngine.sendText(
                        model.inputStatus.inputText,
                        "{\"action\":\"text_input\", \"keyboard_group\":\"2\"}"
                    )
                    model.inputStatus.inputText = ""
                }
            }
        }
    }

    private fun onAudioFocusChange(event: ChatCallEvents.AudioFocusChange) {
        ChatCallContext.run {
            appendDebugItem(DebugItem.Type.Sdk) {
                getStringResource(Res.string.audio_focus_change, event.enable)
            }
        }
        // Losing audio focus pauses with auto = true, the same flag onVisibleChange passes for
        // pauses while the app is hidden. Gaining focus resumes nothing here.
        if (!event.enable && model.callState !is Paused) {
            togglePause(true, true)
        }
    }

    private fun onCallTopicClick(event: ChatCallEvents.CallTopicClick) {
        // Any current turn is interrupted before the new topic is selected and the panel closed.
        callEngine.interrupt(false)
        kimiViewModelScope.launch {
            model.setTopicSelected(event.topicItem)
            hideTopicSelect()
        }
    }

    private fun doMenuClick(event: ChatCallEvents.MenuClick) {
        when (event.type) {
            ChatCallMenuType.AutoInterrupt -> ChatCallContext.toggleAutoInterrupt()
            ChatCallMenuType.DarkTheme -> ChatCallContext.toggleDarkTheme()
            ChatCallMenuType.ReadSpeed -> {
                model.showSpeedSetting = true
            }

            // Choosing a voice takes no action in this view model.
            ChatCallMenuType.VoiceSelect -> {

            }

            ChatCallMenuType.WelcomeMessage -> {
                ChatCallContext.toggleWelcome()
            }

            ChatCallMenuType.KeyboardInput -> {
                ChatCallContext.toggleKeyboardInputEnable()
                CallTracker.onCallSettingKeyboardClick()
            }
        }
    }

    private fun doCallOpt(event: ChatCallEvents.DoCallOpt) {
        when (val opt = event.opt) {
            is CallOpt.TogglePause -> {
                // Flips the pause from the current state, as a manual (auto = false) toggle.
                val pause = model.callState.inPause()
                callStateMachine.onInput(Input.TogglePause(!pause, false))
                CallTracker.voiceCallPause(!pause)
            }

            is CallOpt.HangUp -> onHangup(opt.needConfirm, event.resultBlock)

            is CallOpt.ActionAreaClick -> {
                when (model.callState) {
                    is KimiTalking -> {
                        // Interrupting a talking AI stops the engine, sets the player volume to 0
                        // and opens the microphone, then tells the state machine. In Error state a
                        // tap retries enterRoom.
                        callEngine.interrupt()
                        callEngine.setPlayerVolume(0)
                        callEngine.muteLocalAudio(false)
                        callStateMachine.onInput(Input.InterruptKimiTalking)
                        CallTracker.voiceCallInterrupt()
                    }

                    is Error -> enterRoom()

                    // A tap in any other state does nothing.
                    else -> {}
                }
            }
        }
    }

    private fun showTopicSelect() {
        model.setTopicSelectPanelShow(true)
        // The topic list is fetched again only if it is still empty when the panel opens.
        if (model.topicList.isEmpty()) {
            loadTopicList()
        }
        CallTracker.voiceCallTopicPanelShow()
    }

    internal fun hideTopicSelect() {
        model.setTopicSelectPanelShow(false)
    }

    private fun togglePause(pause: Boolean, auto: Boolean) {
        callStateMachine.onInput(Input.TogglePause(pause, auto))
    }

    /**
     * Called by ChatCallStateCollector. It maps each state change onto engine audio, the call
     * timer, the timeout check and the notification text.
     */
    internal fun onCallStatusChanged(previous: ChatCallState, current: ChatCallState) {
        callStatusFlow.add(current)

        // Handle SDK events
        if (current is Paused || current is Error) {
            callEngine.muteLocalAudio(true)
        } else if (model.inputStatus.inputMode == CallInputMode.Voice) {
            if (current is KimiThinking || current is KimiTalking) {
                callEngine.muteLocalAudio(
                    !ChatCallContext.callSetting.value.autoInterrupt
                )
            } else {
                callEngine.muteLocalAudio(false)
            }
        }

        // While the AI thinks or talks, remote audio is unmuted at volume 100. Error mutes remote
        // audio, and Paused only sets the volume to 0.
        if (current is KimiThinking || current is KimiTalking) {
            callEngine.muteRemoteAudio(false)
            callEngine.setPlayerVolume(100)
        } else if (current is Error) {
            callEngine.muteRemoteAudio(true)
        } else if (current is Paused) {
            callEngine.setPlayerVolume(0)
        }
        // Pausing from KimiTalking pauses audio so that a return to KimiTalking can resume it.
        // Pausing from any other state interrupts instead.
        if (current is Paused) {
            if (previous is KimiTalking) {
                callEngine.pauseAudio(true)
            } else {
                callEngine.interrupt()
            }
        } else {
            if (current is KimiTalking && previous is Paused) {
                callEngine.pauseAudio(false)
            }
        }

        // The timer runs in every state except Paused, Error and Connecting.
        if (current !is Paused && current !is Error && current !is Connecting) {
            callTimer.startOrResume()
        } else {
            callTimer.pause()
        }
        checkTimeoutError(current)
        foregroundService.updateNotification(current.getNotificationText())
        Log.e("ChatCallViewModel") { "onCallStatusChanged: $previous -> $current" }
    }

    // Check status timeout
    private fun checkTimeoutError(currentStatus: ChatCallState) {
        errorCheckJob?.cancel()
        if (currentStatus is KimiThinking || currentStatus is Connecting) {
            errorCheckJob = kimiViewModelScope.launch {
                delay(15000)
                if (currentStatus is KimiThinking) {
                    callStateMachine.onInput(Input.KimiThinkingTimeout)
                } else if (currentStatus is Connecting) {
                    callStateMachine.onInput(Input.EnterRoomFailed)
                }
                showToast(getStringResource(Res.string.connection_abnormality))
            }
        }
    }

    /**
     * Coming back to the foreground resumes only a pause marked autoPause, so a pause the user
     * chose stays. Going to the background pauses any state that is not already paused.
     */
    fun onVisibleChange(visible: Boolean) {
        val state = model.callState
        if (visible) {
            if (state is Paused && state.autoPause) {
                togglePause(pause = false, auto = true)
            }
        } else {
            if (state !is Paused) {
                togglePause(pause = true, auto = true)
            }
        }
        // Where hasQ() is false, local audio is also stopped in the background and started again
        // in the foreground, based on the last status the engine reported.
        if (!osVersionTool().hasQ()) {
            when {
                visible && localAudioStatus == LocalAudioStatus.Closed -> {
                    callEngine.startLocalAudio()
                }

                !visible && localAudioStatus == LocalAudioStatus.Opened -> {
                    callEngine.stopLocalAudio()
                }

            }
        }
    }

    private fun exitRoom() {
        callEngine.exitRoom()
    }

    private fun enterRoom() {
        // Decided before the coroutine starts. No welcome is requested once KimiTalking has been
        // seen, for example on an Error retry after the AI has already spoken.
        val shouldSendWelcome = !callStatusFlow.any { it is KimiTalking } && ChatCallContext.callSetting.value.withWelcome
        kimiViewModelScope.launch {
            if (enterRoomRequesting) return@launch
            enterRoomRequesting = true
            if (!ensureChatId()) {
                callStateMachine.onInput(Input.EnterRoomFailed)
                enterRoomRequesting = false
                return@launch
            }
            // The previous engine leaves its room before a new engine replaces it, and the new
            // engine is shared through ChatCallContext.
            callEngine.exitRoom()
            callEngine =
                callEngineProvider(callPageParams.chatId, callEngineListener)
            ChatCallContext.callEngine = callEngine
            val res = callEngine.enterRoom(
                InviteBotRoom.Req(
                    autoInterrupt = ChatCallContext.callSetting.value.autoInterrupt,
                    chatId = callPageParams.chatId,
                    refreshToken = AccountManager.getRefreshToken(),
                    send_welcome = shouldSendWelcome,
                    toneConfig = ToneConfig(
                        user_lang_pref = "inherent",
                        timbre = ChatCallContext.callSetting.value.voice.legacyVoiceId,
                        tts_speed = ChatCallContext.callSetting.value.userSelectedSpeed,
                    ),
                    kimi_plus_id = model.selectedTopic.id,
                    model = if (ChatCallContext.callSetting.value.smartModel) {
                        "smart"
                    } else {
                        "retard"
                    },
                    version = 1,
                    scene = 4,
                    keyboard_group = "2"
                )
            )
            val data = res?.data
            // A missing or invalid response fails the entry. A valid response may still carry a
            // toast message to show.
            if (data == null || !data.valid()) {
                callStateMachine.onInput(Input.EnterRoomFailed)
            } else if (data.toastMessage.isNotEmpty()) {
                showToast(data.toastMessage)
            }
            enterRoomRequesting = false
        }
    }

    /**
     * Loads a chat id only when none is set. When the load gives a non-empty id, it notifies the
     * listener and ChatCallContext. Returns whether an id is now present.
     */
    private suspend fun ensureChatId(): Boolean {
        if (callPageParams.chatId.isEmpty()) {
            val chatId = withContext(Dispatchers.Default) {
                ChatIdLoader()()
            }
            callPageParams.chatId = chatId
            if (callPageParams.chatId.isNotEmpty()) {
                callEventLister.onNewChatReady(callPageParams.chatId)
                ChatCallContext.onCallChatIdReady(callPageParams.chatId)
            }
        }
        return callPageParams.chatId.isNotEmpty()
    }

    /**
     * With confirmation on, only the dialog's right button hangs up. In the shown code resultBlock
     * runs only from hangUp.
     */
    private fun onHangup(needConfirm: Boolean = true, resultBlock: (Boolean) -> Unit = {}) {
        if (needConfirm) {
            showDialog {
                title(getStringResource(Res.string.check_audio_record_title))
                content(getStringResource(Res.string.sure_to_hang_up))
                leftButtonText(getStringResource(Res.string.cancel))
                rightButtonText(getStringResource(Res.string.confirm))
                onRightButtonClick {
                    hangUp(resultBlock)
                }
            }
        } else {
            hangUp(resultBlock)
        }
    }

    /**
     * Fetches topics off the main dispatcher. An empty result changes nothing.
     */
    private fun loadTopicList() {
        kimiViewModelScope.launch {
            val topicResp = withContext(Dispatchers.Default) {
                TopicListLoader()()
            }
            val kimiPlusList = topicResp.data ?: KimiPlusList()
            val list = kimiPlusList.items
            if (list.isNotEmpty()) {
                ChatCallContext.saveTopicList(kimiPlusList)
                // Items are added only to an empty list, so a second load does not duplicate them.
                if (model.topicList.isEmpty()) {
                    model.topicList.addAll(list)
                }
                val selected = model.selectedTopic
                if (selected.isValid()) {
                    // Replaces the selected topic, which may be the placeholder from init, with
                    // the list item that has the same id, if there is one.
                    model.setTopicSelected(model.topicList.firstOrNull { it.id == selected.id } ?: selected)
                }
            }
        }
    }

    private fun hangUp(resultBlock: (Boolean) -> Unit) {
        // Do Hang Up
        val callTime = callTimer.stop()
        CallTracker.voiceCallHangup(callPageParams.from, duration = callTime)
        callStateMachine.onInput(Input.HangUp)
        callEventLister.onHangUp(
            callPageParams.chatId,
            callTime.totalDuration,
            hasWholeChatRound,
            originChatId.isEmpty() && callPageParams.chatId.isNotEmpty()
        )
        ChatCallContext.onCallHangup()
        foregroundService.stop()
        exitRoom()
        resultBlock(true)
        // After this, kimiViewModelScope is cancelled, so later launches in it do not run.
        kimiViewModelScope.cancel()

        // Delete the chat created for this call if no complete round happened
        if (!hasWholeChatRound && originChatId.isEmpty() && callPageParams.chatId.isNotEmpty()) {
            // Runs on mainScope because kimiViewModelScope has just been cancelled.
            ChatApiService.deleteChat(mainScope, callPageParams.chatId)
        }
    }

}
