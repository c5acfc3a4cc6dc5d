/*
 * Connects chat text-to-speech events to a ChatTtsCenter and copies its callbacks into the shared
 * model's chatTtsStatus and currentTtsMessage. Registered events go to onTtsOpt or toggleAutoTts,
 * which send Actions to ttsCenter. ttsCenter reports position, player and stream state, speech
 * data and seeking state back through four lambdas. resetTtsStatus is the common stop path: it
 * stops the center, clears the current message and status, and records the end with the tracker.
 * Becoming visible asks the center to auto-resume, and becoming hidden resets playback.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.extensions.valid
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.tts.ChatTtsTracker
import com.garnolio.kimichat.chat.tts.model.TtsSpeechData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatTtsCenter
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.netConnected
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.log.Log
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.disable_auto_play
import kimi.shared.generated.resources.enable_auto_play
import kimi.shared.generated.resources.play_failed
import kimi.shared.generated.resources.tts_speed_set_tip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Immutable
class TtsViewModel(val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate),
    ChatScreenViewModelListener {

    override fun onRegisterAllEvents() {
        register<ChatEvents.TtsOpt> { onTtsOpt(it.opt) }
        register<ChatEvents.ToggleAutoTts> { toggleAutoTts() }
    }

    /**
     * Each of the four callbacks replaces chatTtsStatus with a copy that changes only its own
     * field, so the fields written by the other callbacks are kept.
     */
    private var ttsCenter = ChatTtsCenter(
        { position ->
            model.chatTtsStatus = model.chatTtsStatus.copy(currentPosition = position)
        },
        { message, play, stream ->
            val isPlaying = play?.playing() == true
            // Loading is true when the player is loading, or when the stream is loading and the
            // player is idle or absent (isIdle() != false also holds for null). For example, a
            // null play and a loading stream give true.
            val isLoading = if (play?.isLoading() == true) {
                true
            } else if (stream?.isLoading() == true && play?.isIdle() != false) {
                true
            } else {
                false
            }
            // Finished means play and stream are each either null or finished, so a callback with
            // both null counts as finished and triggers a reset.
            val isFinished = if (play?.finished() != false && stream?.finished() != false) {
                true
            } else {
                false
            }
            // An error on either side only shows a toast and does not stop playback by itself.
            if (play?.isError() == true || stream?.isError() == true) {
                showToast(Res.string.play_failed)
            }
            // The reset puts a default TtsStatus into the model, and the copy below then writes
            // playing, loading and finished into that fresh status. After a finish, the status
            // therefore holds finished = true.
            if (isFinished) {
                resetTtsStatus(stopBy = "finish_speak")
            } else if (message != null) {
                model.currentTtsMessage = message
            }
            Log.e("ChatTtsService2") { "at ChatViewModel $play , $stream playing:$isPlaying, loading:$isLoading, finished:$isFinished" }
            model.chatTtsStatus = model.chatTtsStatus.copy(
                playing = isPlaying,
                loading = isLoading,
                finished = isFinished
            )
        },
        { message, response ->
            if (response != null) {
                // A null response leaves the previous readingTtsData in place.
                model.chatTtsStatus = model.chatTtsStatus.copy(readingTtsData = TtsSpeechData(message.data.id, response))
            }
        },
        { state ->
            model.chatTtsStatus = model.chatTtsStatus.copy(seekingState = state)
        }
    )

    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        // This runs in a coroutine because doAction and resetTtsStatus are suspend functions.
        kimiViewModelScope.launch {
            if (isVisible) {
                ttsCenter.doAction(ChatTtsCenter.Action.AutoResume)
            } else {
                resetTtsStatus()
            }
        }
    }

    /**
     * Reset and PrepareToSend are handled before the session and ASR checks. PrepareToSend then
     * falls through those checks but matches none of the later branches.
     */
    suspend fun onTtsOpt(opt: ChatEvents.TtsOpt.Opt) {
        if (opt is ChatEvents.TtsOpt.Reset) {
            resetTtsStatus(stopBy = "2")
            return
        }
        if (opt is ChatEvents.TtsOpt.PrepareToSend) {
            val isAutoPlay = ChatTtsService.isAutoPlay.value
            // Slides sessions never auto-play, even when auto-play is on, and are stopped instead.
            if (isAutoPlay && !model.currentSession.kimiPlus.isSlides()) {
                resetTtsStatus(stopBy = "3")
                model.chatTtsStatus = ChatModel.TtsStatus.startPlay(true)
                ttsCenter.doAction(ChatTtsCenter.Action.AutoPlay)
                ChatTtsTracker.startTts(model.currentSession.id)
            } else {
                stopTts()
            }
            // This depends only on the auto-play flag, so it also runs for slides sessions. The
            // attached service may be null.
            if (isAutoPlay) delegate.currentStreamService.chatTtsService = ttsService
        }
        // The remaining options are ignored while the session is invalid or speech recognition is
        // not idle.
        if (!model.currentSession.valid()) return
        if (model.asrState != AsrState.Idle) return
        if (opt is ChatEvents.TtsOpt.Start) {
            // Any current playback is reset before the manual start, and the status is then marked
            // as a manual (non-auto) play.
            resetTtsStatus(autoPlay = true, stopBy = opt.enterMethod)
            model.chatTtsStatus = ChatModel.TtsStatus.startPlay(isAutoPlay = false)
            val isConnected = netConnected()
            if (!isConnected) {
                showNetErrorToast()
                // When offline, the nested Stop resets the status just set. The enter method and
                // playback tracking are still recorded before returning.
                onTtsOpt(ChatEvents.TtsOpt.Stop("others"))
                model.ttsEnterMethod = opt.enterMethod
                ChatTracker.messagePlayback(opt.messageItem)
                TtsAsrTracker.startTts(
                    opt.enterMethod,
                    opt.messageItem,
                    false
                )
                return
            }
            ChatTtsTracker.startTts(model.currentSession.id, opt.messageItem)
            ttsCenter.doAction(ChatTtsCenter.Action.ManualPlay(model.currentSession, opt.messageItem))
            model.currentTtsMessage = opt.messageItem
            model.ttsEnterMethod = opt.enterMethod
            ChatTracker.messagePlayback(opt.messageItem)
            //统计
            TtsAsrTracker.startTts(
                opt.enterMethod,
                opt.messageItem,
                false
            )
        } else if (opt is ChatEvents.TtsOpt.Pause) {
            ttsCenter.doAction(ChatTtsCenter.Action.Pause)
        } else if (opt is ChatEvents.TtsOpt.Resume) {
            ttsCenter.doAction(ChatTtsCenter.Action.ManualResume)
        } else if (opt is ChatEvents.TtsOpt.Stop) {
            stopTts(opt.stopBy)
        } else if (opt is ChatEvents.TtsOpt.SetSpeed) {
            setTTSSpeed(opt.speed, opt.enterMethod)
        } else if (opt is ChatEvents.TtsOpt.SeekBy) {
            ttsCenter.doAction(ChatTtsCenter.Action.SeekBy(opt.stepTimeMs))
            // Each seek step also gives a short vibration.
            platformPlayVibrate(false)
        } else if (opt is ChatEvents.TtsOpt.ClickRange) {
            //分享状态下，不能进行TTS操作；
            if (!model.shareState.inShareMode()) {
                ttsCenter.doAction(ChatTtsCenter.Action.ClickRange(opt.start, opt.end))
            }
        }
    }

    /**
     * Every explicit stop is a reset with autoPlay false. The reason defaults to "others".
     */
    private suspend fun stopTts(stopBy: String = "others") {
        resetTtsStatus(autoPlay = false, stopBy = stopBy)
    }

    suspend fun toggleAutoTts() {
        // setAutoPlay flips the observable flag and stores the new value, so both hold the same
        // value.
        ChatTtsService.setAutoPlay(!ChatTtsService.isAutoPlay.value)
        // The flag is read again after it is set, so both the stop and the toast use the new
        // value.
        if (!ChatTtsService.isAutoPlay.value) stopTts(stopBy = "default_speak_btn")
        showToast(if (ChatTtsService.isAutoPlay.value) Res.string.enable_auto_play else Res.string.disable_auto_play)
        //统计
        ChatTracker.clickDefaultVoicePlayback(ChatTtsService.isAutoPlay.value)
    }

    private suspend fun setTTSSpeed(speed: Float, enterMethod: String) {
        //更新速度
        ChatTtsService.setSpeed(speed)
        // The stored speed is also pushed to the current playback through the center.
        ttsCenter.doAction(ChatTtsCenter.Action.SetSpeed(speed))
        //上报
        ChatTracker.speakSpeed(enterMethod, model.currentTtsMessage, speed)
        TtsAsrTracker.changeSpeakSpeed(speed)
        //提示
        showToast(getStringResource(Res.string.tts_speed_set_tip, speed.toString()))
    }

    /**
     * The center is stopped first, and then the model is cleared, so a callback from the stopping
     * center cannot leave a message or status behind. stopBy defaults to an empty reason.
     */
    private suspend fun resetTtsStatus(autoPlay: Boolean = false, stopBy: String = "") {
        ttsCenter.doAction(ChatTtsCenter.Action.Stop(autoPlay, stopBy))
        model.currentTtsMessage = MessageItem.Empty
        model.chatTtsStatus = ChatModel.TtsStatus()
        TtsAsrTracker.endTts(stopBy)
    }

    /**
     * This is read from the center on each access, so it reflects whichever service the center
     * currently holds, or null.
     */
    val ttsService: ChatTtsService?
        get() = ttsCenter.currentTtsService

    /**
     * These overrides only call the base implementation.
     */
    override fun onActivityCreate() {
        super.onActivityCreate()
    }

    override fun onDrawerVisibleChange(isVisible: Boolean) {
        super.onDrawerVisibleChange(isVisible)
    }

    override fun onStreamServiceBind(scope: CoroutineScope, streamService: StreamService) {
        super.onStreamServiceBind(scope, streamService)
    }

}
