/*
 * Turns chat TTS events into actions on a ChatTtsCenter, and writes that center's callbacks back
 * into model.chatTtsStatus and model.currentTtsMessage. handleEvents passes TtsOpt options to
 * onTtsOpt and passes auto-play toggles to toggleAutoTts. Most stop paths go through
 * resetTtsStatus, which tells the center to stop, clears the current message, restores a default
 * status and records the end for tracking. Screen visibility changes also drive the center,
 * resuming on show and resetting on hide.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TtsSegment
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.stream.tts.ChatTtsTracker
import com.garnolio.kimichat.chat.stream.tts.SeekingState
import com.garnolio.kimichat.chat.stream.tts.TtsPlayStatus
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatTtsCenter
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.netConnected
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.disable_auto_play
import kimi.shared.generated.resources.enable_auto_play
import kimi.shared.generated.resources.play_failed
import kimi.shared.generated.resources.tts_speed_set_tip
import kotlin.reflect.KClass

@Immutable
class TtsViewModel(
    delegate: ChatScreenViewModelDelegate,
) : ChatSubViewModel(delegate), ChatScreenViewModelListener {

    /**
     * Each callback writes a copy of chatTtsStatus, so a callback changes only its own fields and
     * keeps the others.
     */
    private var ttsCenter = ChatTtsCenter(
        onProgressUpdate = { progress ->
            model.chatTtsStatus = model.chatTtsStatus.copy(progressMs = progress)
        },
        onPlayFinish = { message: MessageItem, normalStatus: TtsPlayStatus, playStatus: ChatTtsService.StreamStatus ->
            val playing = normalStatus.playing()
            val loading = normalStatus.isLoading() || (playStatus.isLoading() && normalStatus.isIdle())
            val finish = normalStatus.finished() && playStatus.finished()
            if (normalStatus.isError() || playStatus.isError()) {
                // The error toast is shown separately from the finish check, so a failed playback
                // can also be the one that finishes.
                showToast(Res.string.play_failed)
            }
            if (finish) {
                // resetTtsStatus replaces chatTtsStatus with a default, and the copy below then
                // sets isFinished=true on that fresh status.
                resetTtsStatus(false, "finish_speak")
            } else {
                model.currentTtsMessage = message
            }
            Log.e(
                "ChatTtsService2",
                msg = {
                    "at ChatViewModel $normalStatus , $playStatus playing:$playing, loading:$loading, finished:$finish"
                },
            )

            model.chatTtsStatus = model.chatTtsStatus.copy(
                isPlaying = playing,
                isLoading = loading,
                isFinished = finish,
            )
        },
        onPlaySegmentChange = { message: MessageItem, segment: TtsSegment ->
            model.chatTtsStatus = model.chatTtsStatus.copy(
                currentSegment = segment,
            )
        },
        onSeekingChange = { state: SeekingState ->
            model.chatTtsStatus = model.chatTtsStatus.copy(seekingState = state)
        },
    )

    /**
     * Only these two event classes are routed to handleEvents.
     */
    override fun supportEventList(): List<KClass<out Event>> {
        return listOf(
            ChatEvents.TtsOpt::class,
            ChatEvents.ToggleAutoTts::class,
        )
    }

    override suspend fun handleEvents(event: Event) {
        when (event) {
            is ChatEvents.TtsOpt -> onTtsOpt(event.opt)
            is ChatEvents.ToggleAutoTts -> toggleAutoTts()
            else -> {}
        }
    }

    /**
     * Showing the screen asks the center to auto-resume. Hiding it resets with stopPlayback false
     * and an empty enter method.
     */
    override fun onVisibleChange(visible: Boolean) {
        super<ChatScreenViewModelListener>.onVisibleChange(visible)
        if (visible) {
            ttsCenter.doAction(ChatTtsCenter.Action.AutoResume)
        } else {
            resetTtsStatus()
        }
    }

    /**
     * 处理 TTS 相关操作
     */
    fun onTtsOpt(option: ChatEvents.TtsOpt.Opt) {
        // Reset is handled before the session and ASR checks, so it runs even with an invalid
        // session or while ASR is active.
        if (option is ChatEvents.TtsOpt.Reset) {
            resetTtsStatus()
            return
        }
        // PrepareToSend does not return. After its own work it reaches the checks below and then
        // the empty else branch.
        if (option is ChatEvents.TtsOpt.PrepareToSend) {
            if (ChatTtsService.isAutoPlay().value) {
                resetTtsStatus()
                model.chatTtsStatus = ChatModel.TtsStatus.startPlay(withAnimation = true)
                ttsCenter.doAction(ChatTtsCenter.Action.AutoPlay)
                ChatTtsTracker.startTts(model.currentSession.id)
            } else {
                stopTts()
            }
        }
        // Every option after this point is ignored without a valid session or while ASR is not
        // idle.
        if (!model.currentSession.valid()) {
            return
        }
        if (model.asrState != AsrState.Idle) return
        when (option) {
            is ChatEvents.TtsOpt.Start -> {
                // The status is reset and marked started before the network check. When offline,
                // the recursive Stop resets again with stopPlayback false and "others".
                resetTtsStatus(true, option.enterMethod)
                model.chatTtsStatus = ChatModel.TtsStatus.startPlay(withAnimation = false)
                if (netConnected()) {
                    ChatTtsTracker.startTts(model.currentSession.id, option.messageItem)
                    ttsCenter.doAction(
                        ChatTtsCenter.Action.ManualPlay(
                            session = model.currentSession,
                            message = option.messageItem,
                            start = option.zoneIndex,
                        )
                    )
                    model.currentTtsMessage = option.messageItem
                } else {
                    showNetErrorToast()
                    onTtsOpt(ChatEvents.TtsOpt.Stop(stopBy = "others"))
                }
                // The enter method and the trackers below are recorded even when the device is
                // offline and playback never started.
                model.ttsEnterMethod = option.enterMethod

                ChatTracker.messagePlayback(option.messageItem)
                TtsAsrTracker.startTts(option.enterMethod, option.messageItem, false)
            }

            is ChatEvents.TtsOpt.Pause -> {
                ttsCenter.doAction(ChatTtsCenter.Action.Pause)
            }

            is ChatEvents.TtsOpt.Resume -> {
                ttsCenter.doAction(ChatTtsCenter.Action.ManualResume)
            }

            is ChatEvents.TtsOpt.Stop -> {
                stopTts(option.stopBy)
            }

            is ChatEvents.TtsOpt.SetSpeed -> {
                setTTSSpeed(option.speed, option.enterMethod)
            }

            is ChatEvents.TtsOpt.SeekBy -> {
                ttsCenter.doAction(ChatTtsCenter.Action.SeekBy(option.stepTimeMs))
                // Each seek step also triggers a vibration.
                platformPlayVibrate(false)
            }

            is ChatEvents.TtsOpt.ClickRange -> {
                // Range clicks are ignored while in share mode.
                if (!model.shareState.inShareMode()) {
                    ttsCenter.doAction(ChatTtsCenter.Action.ClickRange(option.start, option.end))
                }
            }

            else -> {}
        }
    }

    private fun stopTts(stopBy: String = "others") {
        resetTtsStatus(false, stopBy)
    }

    fun toggleAutoTts() {
        // The in-memory flag is flipped first, and then the new value is saved through
        // setAutoPlay. Turning auto-play off also stops the current playback.
        ChatTtsService.isAutoPlay().value = !ChatTtsService.isAutoPlay().value
        ChatTtsService.setAutoPlay(ChatTtsService.isAutoPlay().value)
        if (!ChatTtsService.isAutoPlay().value) {
            stopTts(stopBy = "default_speak_btn")
        }
        val tips = if (ChatTtsService.isAutoPlay().value) {
            Res.string.enable_auto_play
        } else {
            Res.string.disable_auto_play
        }
        showToast(tips)

        ChatTracker.clickDefaultVoicePlayback(ChatTtsService.isAutoPlay().value)
    }

    private fun setTTSSpeed(speed: Float, enterMethod: String) {
        ChatTtsService.setSpeed(speed)
        ttsCenter.doAction(ChatTtsCenter.Action.SetSpeed(speed))
        ChatTracker.speakSpeed(
            cause = enterMethod,
            messageItem = model.currentTtsMessage ?: MessageItem(),
            speed = speed,
        )
        TtsAsrTracker.changeSpeakSpeed(speed)
        // The speed is formatted with toString, so 1.5 shows as "1.5".
        showToast(getStringResource(Res.string.tts_speed_set_tip, speed.toString()))
    }

    /**
     * The center is told to stop before the model is cleared. Callers that use the defaults pass
     * stopPlayback false and an empty enter method to both the center and the tracker.
     */
    private fun resetTtsStatus(stopPlayback: Boolean = false, enterMethod: String = "") {
        ttsCenter.doAction(ChatTtsCenter.Action.Stop(stopPlayback, enterMethod))
        model.currentTtsMessage = null
        model.chatTtsStatus = ChatModel.TtsStatus()

        TtsAsrTracker.endTts(enterMethod)
    }

    /**
     * Returns whatever service the center holds right now, which can be null.
     */
    fun getTtsService(): ChatTtsService? {
        return ttsCenter.getCurrentTtsService()
    }

    /**
     * This override and onActivityCreate only call the listener's own version through a qualified
     * super.
     */
    override fun onDrawerVisibleChange(show: Boolean) {
        super<ChatScreenViewModelListener>.onDrawerVisibleChange(show)
    }

    override fun onActivityCreate() {
        super<ChatScreenViewModelListener>.onActivityCreate()
    }
}
