/*
 * Runs one voice-call screen by feeding engine callbacks, UI events, app visibility and
 * audio-focus changes into a CallStateMachine, then reacting to each new state it emits. On a
 * state change it mutes or unmutes the mic and the remote audio, pauses or resumes playback,
 * drives the call timer, arms a 15-second timeout and updates the foreground notification. A fresh
 * engine is built on every room entry, after a chat id has been ensured, and the single listener
 * built in init turns engine text into subtitle items and tracks which user round Kimi is
 * answering. Hang-up stops the timer, the service and the engine, then cancels viewModelScope and
 * may delete a chat the call created itself.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.newCallForegroundService
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.ui.call.audio.AIBotStatus
import com.garnolio.kimichat.chat.ui.call.audio.AudioRoute
import com.garnolio.kimichat.chat.ui.call.audio.CallEngineManager
import com.garnolio.kimichat.chat.ui.call.audio.ICallEngine
import com.garnolio.kimichat.chat.ui.call.audio.ICallEngineListener
import com.garnolio.kimichat.chat.ui.call.audio.LocalAudioStatus
import com.garnolio.kimichat.chat.ui.call.audio.NoOpCallEngine
import com.garnolio.kimichat.chat.ui.call.model.CallEngineMessage
import com.garnolio.kimichat.chat.ui.call.model.InviteBotRoom
import com.garnolio.kimichat.chat.ui.call.model.ToneConfig
import com.garnolio.kimichat.chat.ui.call.status.CallStateMachine
import com.garnolio.kimichat.chat.ui.call.status.ChatCallState
import com.garnolio.kimichat.chat.ui.call.status.Input
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.ui.call.util.CallTimer
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.osVersionTool
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.operation_failed_tips
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.jetbrains.compose.resources.getString

/**
 * ViewModel for the call page; callPageParams.chatId may start empty and is filled in by
 * ensureChatId, and callEventLister receives hang-up, new-chat and new-round notifications.
 */
class ChatCallViewModel(
    var callPageParams: CallPageParams,
    var callEventLister: CallEventLister,
) : BaseViewModel<ChatCallModel>() {

    // 原始会话
    private var originChatId: String = ""

    // 当前用户轮次及是否有完整对话轮次
    private var currentUserRoundId = ""
    /**
     * Set once Kimi starts answering the round stored in currentUserRoundId; it gates
     * onNewChatRound and decides in hangUp whether a self-created chat is deleted.
     */
    private var hasWholeChatRound = false

    /**
     * The same instance is returned from every handleEvents call, so the UI reads all of its state
     * from here.
     */
    val model = ChatCallModel()

    //进房逻辑
    private var enterRoomRequesting = false

    // 前台服务
    private val foregroundService = newCallForegroundService()

    // 状态流转
    private val callStateMachine = CallStateMachine(ChatCallContext.callSetting.value.withWelcome)

    // 引擎
    private var callEngine: ICallEngine = NoOpCallEngine

    // 通话流转
    private val callStateFlow = mutableListOf<ChatCallState>()

    //计时器
    private val callTimer = CallTimer(viewModelScope)

    // 当前音频路由
    private var currentAudioRoute = AudioRoute.Default

    // 发送消息方式
    private var sendBy = SendBy.Voice

    // 本地音频状态
    private var localAudioStatus = LocalAudioStatus.Initial

    /**
     * Built once in init and passed to every engine that enterRoom creates, so sendBy,
     * currentUserRoundId and the subtitle bookkeeping carry over across re-entries.
     */
    private val callEngineListener: ICallEngineListener

    init {
        // An empty value here means this call must create its own chat; hangUp later compares
        // against it to decide whether to delete that chat.
        originChatId = callPageParams.chatId
        //监听通话状态变更
        viewModelScope.launch {
            // The model is written before the equality check, so repeated emissions still land in
            // model.callState, but only a real change reaches onCallStatusChanged; for example
            // Paused followed by Paused is dropped.
            callStateMachine.stateFlow.collect { newState ->
                val oldState = model.callState.value
                model.callState.value = newState
                if (oldState == newState) return@collect
                onCallStatusChanged(oldState, newState)
            }
        }

        // 读取通话话题详情
        val callTopicId = callPageParams.topicId
        // The topic list is usually still empty at this point, so the fallback is a KimiPlusInfo
        // carrying only the id; loadTopicList later swaps it for the full entry with the same id.
        val callTopic =
            model.topicList.firstOrNull { it.id == callTopicId } ?: KimiPlusInfo(id = callTopicId)
        model.setTopicSelected(callTopic)
        loadTopicList()

        // 通话开始
        ChatCallContext.onCallStart(callPageParams.chatId)
        CallTracker.enterVoiceCallPage(callPageParams.from)

        // 前后台切换时同步计时器
        viewModelScope.launch {
            // This bus event only moves the timer between foreground and background accounting;
            // pausing the call on backgrounding is done by onVisibleChange.
            KimiEventBusCore.collect<Boolean>(KimiEventKeys.APP_VISIBLE_CHANGE) { visible ->
                if (visible) {
                    callTimer.intoForeground()
                } else {
                    callTimer.intoBackground()
                }
            }
        }


        //监听引擎状态变更
        callEngineListener = object : ICallEngineListener {
            override fun onAudioRouteChanged(previewRoute: AudioRoute, currentRoute: AudioRoute) {
                super.onAudioRouteChanged(previewRoute, currentRoute)
                currentAudioRoute = currentRoute
            }

            override fun onMessageReceived(message: CallEngineMessage) {
                Log.e("ChatCallViewModel", "onMessageReceived: $message")
                // Every message is logged, but only AI-matrix messages are reported as call
                // metrics.
                if (message.isAIMatrix()) {
                    CallTracker.trackCallMetric(message)
                }
            }

            override fun onUserVolumeChanged(userVolume: Int) {
                callStateMachine.onInput(Input.UserVolumeChanged(userVolume))
            }

            override fun onAIVolumeChanged(aiVolume: Int) {
                callStateMachine.onInput(Input.AIVolumeChanged(aiVolume))
            }

            override fun onAIBotStatus(oldStatus: AIBotStatus, newStatus: AIBotStatus) {
                callStateMachine.onInput(Input.AIBotStatusChanged(oldStatus, newStatus))
                // The state machine is fed first; if the call is paused when the bot starts
                // thinking, the pending reply is interrupted so it does not play during the pause.
                if (model.callState.value.inPause() && newStatus is AIBotStatus.AIThinking) {
                    callEngine.interrupt()
                }
            }

            override fun onUserTextChanged(text: String, endOfSegment: Boolean, roundId: String) {
                callStateMachine.onInput(Input.UserTextChanged(text, endOfSegment))
                // Partial user text only drives the state machine; a subtitle item is added once,
                // when the segment ends.
                if (endOfSegment) {
                    model.kimiSubtitleList += CallSubtitleItem(
                        text,
                        false,
                        roundId,
                        true,
                        sendBy
                    )
                    // Remembered so that onAITextChanged can recognise the reply to this
                    // utterance.
                    currentUserRoundId = roundId
                    // A finished keyboard-sent utterance moves a keyboard input bar to
                    // Keyboard(true); a voice utterance leaves the mode unchanged.
                    if (sendBy == SendBy.Keyboard && model.inputStatus.inputMode.value is CallInputMode.Keyboard) {
                        model.inputStatus.inputMode.value = CallInputMode.Keyboard(true)
                    }

                    CallTracker.sendMessage(
                        originChatId,
                        roundId,
                        if (sendBy == SendBy.Keyboard) "voicekb" else "voice"
                    )
                    // Reset after each finished user segment, so only the first segment after
                    // SendText or Continue is labelled as keyboard or continue input.
                    sendBy = SendBy.Voice
                    Log.e("onUserTextChanged", "onUserTextChanged: $text, $endOfSegment, $roundId")
                }
            }

            override fun onAITextChanged(
                text: String,
                endOfSegment: Boolean,
                roundId: String,
                message: CallEngineMessage
            ) {
                callStateMachine.onInput(Input.AITextChanged(text, endOfSegment))
                Log.e("onAITextChanged", "onAITextChanged: $text, $endOfSegment, $roundId")
                // The last user subtitle of the same round supplies the reply's sendBy; a reply
                // with no user item in its round, such as an opener, counts as Voice.
                val relatedMessage =
                    model.kimiSubtitleList.lastOrNull { it.roundId == roundId && !it.isKimi() }
                val relatedSendBy = relatedMessage?.sendBy ?: SendBy.Voice
                // 还在说话中
                if (text.isNotEmpty() && !endOfSegment) {
                    // Computed before the append, so it is true only for the first Kimi chunk of a
                    // round.
                    val firstKimiText = model.kimiSubtitleList.none { it.roundId == roundId && it.isKimi() }
                    // Each non-final, non-empty chunk adds its own subtitle item; the final
                    // chunk's text is not appended.
                    model.kimiSubtitleList += CallSubtitleItem(
                        text,
                        true,
                        roundId,
                        sendBy = relatedSendBy
                    )
                    //续播次数
                    if (relatedSendBy != SendBy.ContinueBtn) {
                        model.inputStatus.continueCount.value = 0
                    } else if (firstKimiText) {
                        model.inputStatus.continueCount.value += 1
                    }
                }
                //对应用户输入，完成回复
                if (roundId == currentUserRoundId && roundId.isNotEmpty()) {
                    // Clearing the round id makes the reply tracking below fire once per user
                    // round; the isNotEmpty check keeps an empty reply id from matching the
                    // cleared value.
                    hasWholeChatRound = true
                    currentUserRoundId = ""
                    CallTracker.reply(
                        originChatId,
                        roundId,
                        if (relatedSendBy == SendBy.Keyboard) "voicekb" else "voice"
                    )
                }

                //完成回复
                if (endOfSegment) {
                    // The last Kimi item of the round is taken out, marked end = true and appended
                    // again, which also moves it to the tail of the list.
                    val relatedKimiMessage =
                        model.kimiSubtitleList.lastOrNull { it.roundId == roundId && it.isKimi() }
                    relatedKimiMessage?.let {
                        model.kimiSubtitleList.remove(it)
                        it.end = true
                        model.kimiSubtitleList += it
                    }

                    // Once any full round has happened, every later Kimi segment end reports a new
                    // chat round, not only the one that answered the user.
                    if (hasWholeChatRound) {
                        callEventLister.onNewChatRound(callPageParams.chatId)
                    }
                }
            }

            override fun onLocalAudioEnableChanged(status: LocalAudioStatus) {
                super.onLocalAudioEnableChanged(status)
                // Kept for onVisibleChange, which on devices where hasQ() is false starts or stops
                // local audio based on it.
                localAudioStatus = status
                Log.e("ChatCallViewModel", "onLocalAudioEnableChanged: $status")
            }
        }

        // enterRoom works asynchronously, so the foreground service starts before the room is
        // joined.
        enterRoom()
        foregroundService.start()
    }

    // 可见性变化回调
    fun onVisibleChange(visible: Boolean) {
        val callStatus = model.callState.value
        // 从前台切换到后台，触发暂停
        if (visible) {
            // Only a pause that visibility itself started (autoPause) is lifted on return; a pause
            // the user chose stays.
            if (callStatus is ChatCallState.Paused && callStatus.autoPause) {
                togglePause(false, true)
            }
        } else {
            if (callStatus !is ChatCallState.Paused) {
                togglePause(true, true)
            }
        }
        // Where hasQ() is false, the local mic is also stopped in the background and restarted on
        // return, depending on the last status the engine reported.
        if (!osVersionTool().hasQ()) {
            if (visible) {
                if (localAudioStatus == LocalAudioStatus.Closed) {
                    callEngine.startLocalAudio()
                }
            } else {
                if (localAudioStatus == LocalAudioStatus.Opened) {
                    callEngine.stopLocalAudio()
                }
            }
        }
    }


    @Composable
    override fun handleEvents(events: Flow<Event>): ChatCallModel {
        // Keyed on Unit, so one collector lives for as long as this composable stays in
        // composition.
        LaunchedEffect(key1 = Unit) {
            events.collect {
                when (it) {
                    is ChatCallEvents.DoCallOpt -> {
                        doCallOpt(it)
                    }

                    is ChatCallEvents.MenuClick -> {
                        doMenuClick(it)
                    }

                    is ChatCallEvents.SetShowSubtitle -> {
                        ChatCallContext.toggleKimiSubtitleShow()
                        CallTracker.voiceCallSubtitleClick(ChatCallContext.callSetting.value.showCallSubtitle)
                    }

                    is ChatCallEvents.CallTopicClick -> {
                        onCallTopicClick(it)
                    }
                    is ChatCallEvents.AudioFocusChange -> {
                        onAudioFocusChange(it)
                    }

                    is ChatCallEvents.CallTopicPanelVisible -> {
                        if (it.visible) {
                            showTopicSelect()
                        } else {
                            hideTopicSelect()
                        }
                    }

                    is ChatCallEvents.DoInputOpt -> {
                        onInputOpt(it)
                    }
                }
            }
        }
        return model
    }

    private fun onInputOpt(opt: ChatCallEvents.DoInputOpt) {
        when (val event = opt.opt) {
            // 输入内容变化
            is InputOpt.InputTextChange -> {
                model.inputStatus.inputText.value = event.input
            }

            // 中断回复
            InputOpt.Interrupt -> {
                callEngine.interrupt()
                CallTracker.voiceCallInterrupt()
            }

            // 切换输入状态
            is InputOpt.ChangeToInputMode -> {
                // Returning on the same mode keeps mute changes and tracking from repeating.
                if (model.inputStatus.inputMode.value == event.inputMode) return
                model.inputStatus.inputMode.value = event.inputMode
                if (event.inputMode == CallInputMode.Voice) {
                    callEngine.muteLocalAudio(false)
                    CallTracker.onInputBarDismissClick()
                } else {
                    // Keyboard mode mutes the mic, and if the user is mid-utterance their round is
                    // interrupted so the typed text replaces it.
                    callEngine.muteLocalAudio(true)
                    //键盘发言中断用户中断
                    if (model.callState.value.inUserRound()) {
                        callEngine.interrupt(false)
                    }
                    CallTracker.onInputBarShow()
                }
            }

            // 发送
            InputOpt.SendText -> {
                viewModelScope.launch {
                    CallTracker.onInputBarSendClick()
                    // Kimi's reply is cut and the player silenced before the typed text goes out;
                    // the 500 ms wait is added only when an interrupt was issued.
                    val needInterrupt =
                        model.callState.value.inKimiRound() || model.callState.value.pauseInKimiRound()
                    if (needInterrupt) {
                        callEngine.interrupt(false)
                    }
                    //本地播放音量关闭
                    callEngine.setPlayerVolume(0)
                    callStateMachine.onInput(Input.SendText)

                    if (needInterrupt) {
                        delay(500)
                    }
                    // Set before sendText so that the echoed user text in onUserTextChanged is
                    // labelled Keyboard; the params JSON carries the keyboard experiment value.
                    sendBy = SendBy.Keyboard
                    callEngine.sendText(
                        model.inputStatus.inputText.value,
                        params = """{"action":"text_input", "keyboard_group":"${ChatCallContext.keyboardInputExp.value}"}"""
                    )
                    model.inputStatus.inputText.value = ""
                }
            }
            // 接话
            InputOpt.Continue -> {
                viewModelScope.launch {
                    // Allows at most two consecutive continue-triggered replies; a third press
                    // only shows a toast.
                    if(model.inputStatus.continueCount.value >= 2) {
                        showToast("Kimi 想听听你的想法")
                        return@launch
                    }
                CallTracker.onContinueBtnClick()
                // The sequence interrupts Kimi, tells the state machine, waits 300 ms, marks the
                // next round as ContinueBtn, asks the engine to go on with empty text and keeps
                // the mic muted.
                callEngine.interrupt(false)
                callStateMachine.onInput(Input.Continue)
                delay(300)
                sendBy = SendBy.ContinueBtn
                callEngine.sendText("", """{"action":"go_on"}""")
                callEngine.muteLocalAudio(true)
                }
            }
        }
    }

    private fun onAudioFocusChange(opt: ChatCallEvents.AudioFocusChange) {
        ChatCallContext.appendDebugItem(
            DebugItem.Type.Sdk,
            "音频焦点变化：${opt.enable}"
        )
        // Losing audio focus auto-pauses the call; regaining focus does nothing here, so resuming
        // relies on onVisibleChange or a manual toggle.
        if (!opt.enable) {
            if (model.callState.value !is ChatCallState.Paused) {
                togglePause(true, true)
            }
        }
    }

    private fun onCallTopicClick(opt: ChatCallEvents.CallTopicClick) {
        // The current reply is interrupted at once, before the topic request starts.
        callEngine.interrupt(false)
        viewModelScope.launch {
            val topicSelect = opt.topicItem
            model.setTopicSelecting(topicSelect, true)
            // Clicking the topic that is already selected clears it with an empty KimiPlusInfo;
            // only a real selection waits 500 ms first.
            val newTopic =
                if (topicSelect.id == model.selectedTopic.id) KimiPlusInfo() else topicSelect
            if (newTopic.isValid()) {
                //若为选择话题，延时一点
                delay(500)
            }
            val result = ChatCallContext.updateBotTopic(newTopic)
            // On success the panel closes only for a real selection, so clearing a topic leaves it
            // open; the selecting marker is reset whether or not the update worked.
            if (result) {
                model.setTopicSelected(newTopic)
                if (newTopic.isValid()) {
                    hideTopicSelect()
                }
            } else {
                showToast(getString(Res.string.operation_failed_tips))
            }
            model.setTopicSelecting(KimiPlusInfo(), false)
            CallTracker.voiceCallTopicClick(topicSelect, newTopic.isValid())
        }
    }

    private fun doMenuClick(opt: ChatCallEvents.MenuClick) {
        when (opt.type) {
            ChatCallMenuType.AutoInterrupt -> {
                ChatCallContext.toggleAutoInterrupt()
            }

            ChatCallMenuType.DarkTheme -> {
                ChatCallContext.toggleDarkTheme()
            }

            ChatCallMenuType.ReadSpeed -> {
                model.showSpeedSetting.value = true
            }

            ChatCallMenuType.WelcomeMessage -> {
                ChatCallContext.toggleWelcome()
            }

            // Voice selection triggers nothing in this handler.
            ChatCallMenuType.VoiceSelect -> {
            }

            ChatCallMenuType.KeyboardInput -> {
                ChatCallContext.toggleKeyboardInputEnable()
                CallTracker.onCallSettingKeyboardClick()
            }
        }
    }

    private fun doCallOpt(opt: ChatCallEvents.DoCallOpt) {
        when (val event = opt.opt) {
            is CallOpt.HangUp -> {
                onHangup(event.needConfirm, opt.resultBlock)
            }

            is CallOpt.TogglePause -> {
                val isPaused = model.callState.value.inPause()
                // A user toggle passes auto = false, so onVisibleChange will not lift this pause
                // by itself.
                callStateMachine.onInput(Input.TogglePause(!isPaused, false))
                CallTracker.voiceCallPause(!isPaused)
            }

            is CallOpt.ActionAreaClick -> {
                val callStatus = model.callState.value
                // A tap while Kimi talks interrupts and silences it and reopens the mic; a tap in
                // Error retries the room entry; other states ignore it.
                if (callStatus is ChatCallState.KimiTalking) {
                    callEngine.interrupt()
                    callEngine.setPlayerVolume(0)
                    callEngine.muteLocalAudio(false)
                    callStateMachine.onInput(Input.InterruptKimiTalking)
                    CallTracker.voiceCallInterrupt()
                } else if (callStatus is ChatCallState.Error) {
                    enterRoom()
                }
            }
        }
    }

    private fun showTopicSelect() {
        model.topicSelectPanelShow = true
        // The list is reloaded only when it is empty, for example when the first load returned
        // nothing.
        if (model.topicList.isEmpty()) {
            loadTopicList()
        }
        CallTracker.voiceCallTopicPanelShow()
    }

    private fun hideTopicSelect() {
        model.topicSelectPanelShow = false
    }

    private fun togglePause(pause: Boolean, auto: Boolean) {
        callStateMachine.onInput(Input.TogglePause(pause, auto))
    }

    private fun onCallStatusChanged(oldStatus: ChatCallState, newStatus: ChatCallState) {
        // Every distinct state is appended; enterRoom reads this history to decide on the welcome
        // opener.
        callStateFlow.add(newStatus)
        // 暂停/异常，关闭本地音频
        if (newStatus is ChatCallState.Paused || newStatus is ChatCallState.Error) {
            callEngine.muteLocalAudio(true)
        } else {
            // In voice mode, Kimi's thinking and talking states mute the mic unless autoInterrupt
            // is on; with autoInterrupt off, KimiTalking gives muteLocalAudio(true). Keyboard mode
            // leaves the mic as it is.
            if(model.inputStatus.inputMode.value==CallInputMode.Voice) {
                if (newStatus is ChatCallState.KimiThinking || newStatus is ChatCallState.KimiTalking) {
                    callEngine.muteLocalAudio(!ChatCallContext.callSetting.value.autoInterrupt)
                }else{
                    callEngine.muteLocalAudio(false)
                }
            }
        }
        // Kimi states restore remote audio at volume 100, Error mutes remote audio, and Paused
        // only drops the player volume to 0.
        if (newStatus is ChatCallState.KimiThinking || newStatus is ChatCallState.KimiTalking) {
            callEngine.muteRemoteAudio(false)
            callEngine.setPlayerVolume(100)
        }  else if (newStatus is ChatCallState.Error) {
            callEngine.muteRemoteAudio(true)
        } else if (newStatus is ChatCallState.Paused) {
            callEngine.setPlayerVolume(0)
        }
        // Pausing during KimiTalking pauses playback so it can resume; pausing from any other
        // state interrupts instead. Playback resumes only on Paused to KimiTalking.
        if (newStatus is ChatCallState.Paused) {
            if (oldStatus is ChatCallState.KimiTalking) {
                callEngine.pauseAudio(true)
            } else {
                callEngine.interrupt()
            }
        } else if (newStatus is ChatCallState.KimiTalking && oldStatus is ChatCallState.Paused) {
            callEngine.pauseAudio(false)
        }
        //计时逻辑
        if (newStatus is ChatCallState.Paused || newStatus is ChatCallState.Error || newStatus is ChatCallState.Connecting) {
            callTimer.pause()
        } else {
            callTimer.startOrResume()
        }
        //超时检测
        checkTimeoutError(newStatus)

        foregroundService.updateNotification(newStatus.notificationText)

        Log.e("ChatCallViewModel", "onCallStatusChanged: $oldStatus -> $newStatus")
    }

    // 超时检测Job
    private var errorCheckJob: Job? = null

    // 超时检测
    private fun checkTimeoutError(callStatus: ChatCallState) {
        // 取消上一个检测任务
        errorCheckJob?.cancel()

        // 如果当前状态是KimiThinking或Connecting，设置超时检测
        if (callStatus is ChatCallState.KimiThinking || callStatus is ChatCallState.Connecting) {
            errorCheckJob = viewModelScope.launch {
                // 等待15秒
                delay(15000)

                // 如果当前状态仍然是KimiThinking或Connecting，则设置为异常状态
                if (callStatus is ChatCallState.KimiThinking) {
                    // The captured state picks the input: a thinking timeout for KimiThinking, a
                    // failed entry for Connecting; the toast is shown in both cases.
                    callStateMachine.onInput(Input.KimiThinkingTimeout)
                } else if (callStatus is ChatCallState.Connecting) {
                    callStateMachine.onInput(Input.EnterRoomFailed)
                }
                showToast("连接异常")
            }
        }
    }

    private fun exitRoom() {
        callEngine.exitRoom()
    }

    private fun enterRoom() {
        // 未完成首轮对话
        val withWelcome = !callStateFlow.any { it is ChatCallState.KimiTalking } &&
                ChatCallContext.callSetting.value.withWelcome
        viewModelScope.launch {
            // While an entry is in flight, further calls return at once; the flag is cleared on
            // each return path below.
            if (enterRoomRequesting) return@launch
            enterRoomRequesting = true
            if (!ensureChatId()) {
                callStateMachine.onInput(Input.EnterRoomFailed)
                enterRoomRequesting = false
                return@launch
            }
            // A new engine is created for each entry. The previous one is exited first.
            callEngine.exitRoom()
            // Exiting the old engine before replacing it keeps the room from being joined twice;
            // the new engine is also registered with ChatCallContext.
            callEngine = CallEngineManager.newCallEngine(callPageParams.chatId, callEngineListener)
            ChatCallContext.setCallEngine(callEngine)
            val req = InviteBotRoom.Req(
                autoInterrupt = ChatCallContext.callSetting.value.autoInterrupt,
                chatId = callPageParams.chatId,
                token = AccountManager.refreshToken,
                activeOpener = withWelcome,
                toneConfig = ToneConfig(
                    kind = ChatCallContext.callSetting.value.toneItem.kind,
                    id = ChatCallContext.callSetting.value.toneItem.id,
                    speed = ChatCallContext.callSetting.value.userSelectedSpeed
                ),
                subScene = model.selectedTopic.id,
                model = if(ChatCallContext.callSetting.value.smartModel) "smart" else "retard",
                callingVendor = KimiABConfigs.kimiCall().value,
                callingModel = KimiABConfigs.KimiCallModel(),
                keyboardInputGroup = ChatCallContext.keyboardInputExp.value.toString()
            )
            // 进房
            val resp = callEngine.enterRoom(req)
            // An invalid response moves the machine to failure; a valid one updates the server
            // default voice and shows any toast message from the server.
            if (!resp.data.valid()) {
                callStateMachine.onInput(Input.EnterRoomFailed)
            } else {
                VoiceManager.updateServerDefaultVoice(resp.data.toneConfig)
                if (resp.data.toastMessage.isNotEmpty()) {
                    showToast(resp.data.toastMessage)
                }
            }
            enterRoomRequesting = false
        }
    }

    // 没有会话时新建会话，返回是否拿到会话 id
    private suspend fun ensureChatId(): Boolean {
        // An existing id is used as is; otherwise a chat is created on the IO dispatcher, and a
        // missing id in the response becomes an empty string, giving false.
        if (callPageParams.chatId.isNotEmpty()) return true
        val cid = withContext(Dispatchers.IO) {
            ChatApiService.createChat().data?.id.orEmpty()
        }
        callPageParams.chatId = cid
        if (callPageParams.chatId.isNotEmpty()) {
            // The listener and ChatCallContext are told about the new chat only when creation
            // returned an id.
            callEventLister.onNewChatReady(callPageParams.chatId)
            ChatCallContext.onCallChatIdReady(callPageParams.chatId)
        }
        return callPageParams.chatId.isNotEmpty()
    }

    private fun onHangup(needConfirm: Boolean = true, resultBlock: (Boolean) -> Unit = {}) {
        if (needConfirm) {
            // With confirmation, hangUp runs only from the right button; cancelling closes the
            // dialog and resultBlock is never called.
            showDialog {
                title("提示")
                content("确定要挂断当前通话吗？")
                leftButtonText("取消")
                rightButtonText("确定")
                onRightButtonClick {
                    hangUp(resultBlock)
                }
            }
        } else {
            hangUp(resultBlock)
        }
    }

    private fun loadTopicList() {
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) { loadTopicListResp() }
            var topicList = resp.data
            // A null response body is treated as an empty list, which changes nothing.
            if (topicList == null) topicList = KimiPlusList()
            if (topicList.items.isNotEmpty()) {
                ChatCallContext.saveTopicList(topicList)
                // Items are added only to an empty list, so a reload does not duplicate entries.
                if (model.topicList.isEmpty()) {
                    model.topicList.addAll(topicList.items)
                }
                val selectedTopic = model.selectedTopic
                if (selectedTopic.isValid()) {
                    // The selected topic is re-resolved by id to the list's full entry, replacing
                    // the id-only placeholder from init.
                    val newSelectedTopic =
                        model.topicList.firstOrNull { it.id == selectedTopic.id } ?: selectedTopic
                    model.setTopicSelected(newSelectedTopic)
                }
            }
        }
    }

    private fun hangUp(resultBlock: (Boolean) -> Unit) {
        // 挂断
        val result = callTimer.stop()
        CallTracker.voiceCallHangup(callPageParams.from, result)
        callStateMachine.onInput(Input.HangUp)
        callEventLister.onHangUp(
            callPageParams.chatId,
            result.totalDuration,
            hasWholeChatRound
        )
        ChatCallContext.onCallHangup()

        // 前台服务
        foregroundService.stop()
        //退出房间
        exitRoom()
        // resultBlock runs before viewModelScope is cancelled; the cancel then stops the state
        // collector, the timeout job and any room entry still in flight.
        resultBlock(true)

        //释放资源
        viewModelScope.cancel()

        //原始会话没有回复，删除新建会话
        if (!hasWholeChatRound && originChatId.isEmpty() && callPageParams.chatId.isNotEmpty()) {
            ChatApiService.deleteChat(kimiScope, callPageParams.chatId, {}, {})
        }
    }
}
