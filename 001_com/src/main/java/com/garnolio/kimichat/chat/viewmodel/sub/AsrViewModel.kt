/*
 * Runs voice input for the chat screen. Registered VoiceInputOpt events go to onVoiceInputOpt,
 * which moves model.asrState between Idle, Recording, WaitForParsing, Parsing and Error, and
 * reports each step to TtsAsrTracker. A start creates a new ChatAsrService whose listener passes
 * each result to AsrResultHandler on viewModelScope. That handler can set the state concurrently
 * with the finish path. Finish is expected after start, because it only advances the state from
 * Recording. Cancel and reset both go through resetAsrStatus.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.asr.IAsrEngine
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.stream.asr.ChatAsrService
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.netConnected
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Immutable
class AsrViewModel(public val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate),
    ChatScreenViewModelListener {

    /**
     * Holds the service of the latest recording and stays null until the first start. Each start
     * cancels the previous service through resetAsrStatus before replacing it.
     */
    private var asrService: ChatAsrService? = null

    override fun onRegisterAllEvents() {

        register<ChatEvents.VoiceInputOpt> { onVoiceInputOpt(it.opt, it.onTextChange) }
    }

    suspend fun onVoiceInputOpt(opt: ChatEvents.VoiceInputOpt.Opt, onTextChange: (String) -> Unit = {}) {
        Log.d("ChatSubViewModel") { "onVoiceInputOpt $opt" }
        // Every branch except the finish branch returns early. Only finish falls through to the
        // Parsing step and finishRecord at the end.
        when (opt) {
            is ChatEvents.VoiceInputOpt.CheckPermissionOpt -> {
                // Only shows the permission popup. The result callback ignores the outcome, so no
                // state changes here.
                checkPermissionWithPopup(
                    permissionType = PermissionType.RecordAudio,
                    onPermissionResult = {}
                )
                return
            }

            is ChatEvents.VoiceInputOpt.StartOpt, is ChatEvents.VoiceInputOpt.StartDesktopOpt -> {
                // TTS is reset through the delegate before any recording state is touched.
                delegate.handleDelegateEvents(
                    ChatEvents.TtsOpt(ChatEvents.TtsOpt.Reset)
                )
                Log.e("ChatViewModel") {
                    "开始录音"
                }
                // Cancels any earlier service and clears the wave data, so every new recording
                // starts from Idle.
                resetAsrStatus("start_new_asr")
                // StartDesktopOpt carries no enterMethod, so the tracker receives "talkbutton" for
                // it.
                val enterMethod = if (opt is ChatEvents.VoiceInputOpt.StartOpt) opt.enterMethod else "talkbutton"
                if (!netConnected()) {
                    this.model.asrState = AsrState.Error
                    showNetErrorToast()
                } else {
                    // The listener closure captures this id, so a result is always passed on with
                    // the id of the recording that created it.
                    val recordId = randomUUID()
                    IAsrEngine.recordId = recordId
                    TtsAsrTracker.startAsr(recordId, enterMethod)
                    this.asrService = ChatAsrService(object : ChatAsrService.Listener {
                        override fun onResult(result: ChatAsrService.Result) {
                            // onResult does not suspend, so the suspending handler is launched in
                            // viewModelScope and is bound to this view model's lifetime.
                            viewModelScope.launch {
                                AsrResultHandler(this@AsrViewModel, result, recordId).handle()
                            }
                        }
                    })
                    this.asrService?.start()
                    this.model.asrState = AsrState.Recording
                }
                return
            }

            is ChatEvents.VoiceInputOpt.CancelOpt -> {
                // Only a Recording state is reset. In any other state the service is left alone,
                // but the tracker still logs the cancel.
                if (this.model.asrState == AsrState.Recording) {
                    Log.e("ChatViewModel") {
                        "取消录音"
                    }
                    resetAsrStatus("cancel_by_user")
                } else {
                    Log.e("ChatViewModel") {
                        "取消录音失败，状态不对"
                    }
                }
                TtsAsrTracker.cancelRecord()
                return
            }

            is ChatEvents.VoiceInputOpt.FinishDesktopOpt, is ChatEvents.VoiceInputOpt.FinishOpt -> {
                Log.e("ChatViewModel") {
                    "结束录音"
                }
                // The result is null when no service exists yet, and the else branch treats that
                // the same as a failed stop.
                val success = this.asrService?.stop()
                if (success == true) {
                    // 状态设置为等待接收结果，等待一秒后，状态设置为解析中
                    if (this.model.asrState == AsrState.Recording) {
                        this.model.asrState = AsrState.WaitForParsing
                        // While this call is suspended, AsrResultHandler may already have set Idle
                        // or Error, so the check below may find a state other than WaitForParsing.
                        delay(1000)
                    } else {
                        // 不在录音状态，则不处理
                        TtsAsrTracker.finishRecord()
                        return
                    }
                } else {
                    this.model.asrState = AsrState.Idle
                    TtsAsrTracker.finishRecord()
                    return
                }
            }

            is ChatEvents.VoiceInputOpt.Reset -> {
                Log.e("ChatViewModel") {
                    "重置录音"
                }
                resetAsrStatus("reset")
                return
            }
        }
        // Example: if a result arrives within the one-second wait and sets Idle, the state stays
        // Idle and never becomes Parsing.
        if (this.model.asrState == AsrState.WaitForParsing) {
            this.model.asrState = AsrState.Parsing
        }
        TtsAsrTracker.finishRecord()
    }

    /**
     * The stopBy label is passed to the service's cancel. Callers here pass start_new_asr,
     * cancel_by_user or reset.
     */
    private fun resetAsrStatus(stopBy: String = "others") {
        this.asrService?.cancel(stopBy)
        this.model.asrState = AsrState.Idle
        // A new empty list replaces the old wave data instead of clearing it in place.
        this.model.asrWaveState = mutableListOf()
    }
}
