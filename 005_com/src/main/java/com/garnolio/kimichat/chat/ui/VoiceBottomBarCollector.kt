/*
 * Reacts to each press-and-hold state from the voice button and turns it into chat voice-input
 * events. A press first checks login and record permission, and on the first press only, network.
 * If any check fails, the gesture and the recording flag are reset, and control goes to login, a
 * permission check or a toast. When ASR is available, the recording flag is raised and the first
 * press starts input. Releasing in place finishes the input, while releasing outside or returning
 * to Initial cancels it. cancelTriggerVibrate is shared with the caller and arms one vibration for
 * sliding into the cancel area.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.hasAudioRecordPermission
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.utils.currentNetwork

import kotlinx.coroutines.flow.FlowCollector

/**
 * 语音Bottom bar收集器
 *
 * FirstPressed 首次按下
 * PressingOutArea 按下但滑向取消区域
 * PressingInArea 按下但回到原始区域
 * ReleasedInArea 抬起时在原始区域
 * ReleasedOutArea 抬起时在取消区域
 */
class VoiceBottomBarCollector(
    private val bottomBarState: BottomBarState,
    private val chatUiState: ChatUiState,
    private val onChatEvent: (Event) -> Unit,
    private val model: ChatModel,
    private val cancelTriggerVibrate: KimiMutableState<Boolean>,
) : FlowCollector<PressAndHoldStatus> {
    /**
     * Numbers each emitted status for the log line only; each emit takes the next value.
     */
    private var index = 0
    override suspend fun emit(value: PressAndHoldStatus) {
        var tag = "VoiceBottomBar"
        // The overflow check depends on Int wrapping to a negative value after Int.MAX_VALUE
        // emits.
        val currentIndex = index++
        if (currentIndex < 0) throw ArithmeticException("Index overflow has happened")
        Log.e(tag) {
            "index: $currentIndex, status: $value"
        }
        when (value) {
            // Sliding back in from the cancel area goes through the same checks as the first press
            // and re-arms the vibration.
            PressAndHoldStatus.PressingInArea, PressAndHoldStatus.FirstPressed -> {
                //未登录
                if (!AccountManager.isLogin()) {
                    bottomBarState.resetPressAndHoldStatus()
                    bottomBarState.voiceRecording.value = false
                    chatUiState.navController.navigationToLogin(
                        chatUiState.viewModel,
                        "talkbutton"
                    )
                    return
                }
                //没有权限
                if(!hasAudioRecordPermission()){
                    bottomBarState.resetPressAndHoldStatus()
                    bottomBarState.voiceRecording.value = false
                    onChatEvent(ChatEvents.VoiceInputOpt.CheckPermission)
                    return
                }
                //无网络
                if (value == PressAndHoldStatus.FirstPressed && !currentNetwork.isConnected()) {
                    bottomBarState.resetPressAndHoldStatus()
                    bottomBarState.voiceRecording.value = false
                    showNetErrorToast()
                    return
                }
                // StartOpt is sent only on FirstPressed; PressingInArea just keeps the recording
                // flag raised. enterMethod reports which input mode the model is in.
                if (bottomBarState.canAsr()) {//开启语音
                    bottomBarState.voiceRecording.value = true
                    if (value == PressAndHoldStatus.FirstPressed) {
                        onChatEvent(
                            ChatEvents.VoiceInputOpt(
                                ChatEvents.VoiceInputOpt.StartOpt(
                                    enterMethod = if (model.isVoiceInputMode()) "talkbutton" else "inputbutton"
                                )
                            )
                        )
                    }
                } else if (model.asrState == AsrState.Error) {
                    // When ASR cannot run because it is in the Error state, the gesture is reset
                    // and the pending input is cancelled.
                    bottomBarState.resetPressAndHoldStatus()
                    bottomBarState.voiceRecording.value = false
                    cancelTriggerVibrate.value = false
                    onChatEvent(ChatEvents.VoiceInputOpt.Cancel)
                }
                // Arms the one-shot vibration for the next time the finger enters the cancel area.
                cancelTriggerVibrate.value = true
            }

            PressAndHoldStatus.PressingOutArea -> {
                if (bottomBarState.canAsr()) {
                    bottomBarState.voiceRecording.value = true
                }
                // Vibrates once per entry into the cancel area; clearing the flag stops repeat
                // vibrations while the finger stays outside.
                if (cancelTriggerVibrate.value) {
                    platformPlayVibrate(false)
                    cancelTriggerVibrate.value = false
                }
            }

            PressAndHoldStatus.ReleasedInArea -> {
                if (bottomBarState.canAsr()) { //录音中，才进行转写
                    onChatEvent(ChatEvents.VoiceInputOpt.Finish)
                } else {
                    // Release without active ASR sends Cancel instead of Finish.
                    onChatEvent(ChatEvents.VoiceInputOpt.Cancel)
                }
            }

            // Armed but not pressed yet: nothing to start or cancel.
            PressAndHoldStatus.ReadyToFirstPressed -> {}

            // Initial also cancels, which covers a gesture reset that arrives without a release.
            PressAndHoldStatus.ReleasedOutArea,PressAndHoldStatus.Initial -> {
                onChatEvent(ChatEvents.VoiceInputOpt.Cancel)
            }
        }

        //抬起，关闭语音
        if (value == PressAndHoldStatus.ReleasedInArea
            || value == PressAndHoldStatus.ReleasedOutArea
            || value == PressAndHoldStatus.Initial ) {
            // This sits after the when so that every release and reset clears the flag whatever
            // branch ran. Early returns above skip it but clear the flag themselves.
            bottomBarState.voiceRecording.value = false
        }
    }
}
