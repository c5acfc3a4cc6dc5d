/*
 * Turns a stream of press-and-hold gesture statuses into voice-input actions. Each status is
 * logged with a running count. A press or a return into the area first checks login and audio
 * permission. Moving outside the area gives one warning vibration, and releasing either finishes
 * or cancels recognition. All branches share the recording flag in bottomBarState and the
 * cancelTriggerVibrate flag.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.hasAudioRecordPermission
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.navigationToLogin
import kotlinx.coroutines.flow.FlowCollector

class VoiceBottomBarCollector(
    private val bottomBarState: BottomBarState,
    private val chatUiState: ChatUiState,
    private val onChatEvent: (ChatEvents) -> Unit,
    private val model: ChatModel,
    private val cancelTriggerVibrate: KimiMutableState<Boolean>
) : FlowCollector<PressAndHoldStatus> {

    /**
     * Counts emissions; it is used only for logging.
     */
    private var index = 0

    override suspend fun emit(value: PressAndHoldStatus) {
        // Post-increment: after Int.MAX_VALUE the counter wraps to Int.MIN_VALUE, so the next
        // emission throws instead of logging a negative index.
        val currentIndex = index++
        if (currentIndex < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        val captured = value
        Log.e("VoiceBottomBar") { "$currentIndex, $captured" }
        when (value) {
            // The first press and a return into the area go through the same checks, but only
            // FirstPressed sends StartOpt.
            PressAndHoldStatus.FirstPressed, PressAndHoldStatus.PressingInArea -> {
                when {
                    // Without a login, the gesture and the recording flag are cleared and the user
                    // is sent to login with the source "talkbutton".
                    !AccountManager.isLogin() -> {
                        bottomBarState.resetPressAndHoldStatus()
                        bottomBarState.voiceRecording.value = false
                        chatUiState.navController.navigationToLogin(
                            chatUiState.viewModel,
                            "talkbutton"
                        )
                    }

                    // Without the record permission, the gesture is reset and a permission check
                    // is requested.
                    !hasAudioRecordPermission() -> {
                        bottomBarState.resetPressAndHoldStatus()
                        bottomBarState.voiceRecording.value = false
                        onChatEvent(ChatEvents.VoiceInputOpt.checkPermission)
                    }

                    else -> {
                        if (bottomBarState.canAsr()) {
                            bottomBarState.voiceRecording.value = true
                            // The start source is "talkbutton" in voice input mode and
                            // "inputbutton" otherwise.
                            if (value == PressAndHoldStatus.FirstPressed) {
                                onChatEvent(
                                    ChatEvents.VoiceInputOpt(
                                        ChatEvents.VoiceInputOpt.StartOpt(
                                            if (model.isVoiceInputMode()) "talkbutton" else "inputbutton"
                                        )
                                    )
                                )
                            }
                        } else if (model.asrState == AsrState.Error) {
                            // If recognition cannot start and is in the Error state, the gesture
                            // is reset and recognition is cancelled.
                            bottomBarState.resetPressAndHoldStatus()
                            bottomBarState.voiceRecording.value = false
                            cancelTriggerVibrate.value = false
                            onChatEvent(ChatEvents.VoiceInputOpt.cancel)
                        }
                        // This runs after both inner branches, so the flag ends up true even in
                        // the Error case. It arms one vibration for the next PressingOutArea.
                        cancelTriggerVibrate.value = true
                    }
                }
            }

            PressAndHoldStatus.PressingOutArea -> {
                if (bottomBarState.canAsr()) {
                    bottomBarState.voiceRecording.value = true
                }
                // Vibrates once per arming. For example, FirstPressed, then PressingOutArea twice,
                // vibrates only on the first out-of-area status.
                if (cancelTriggerVibrate.value) {
                    platformPlayVibrate(false)
                    cancelTriggerVibrate.value = false
                }
            }

            // A release inside the area finishes recognition when it can run and cancels it
            // otherwise. Either way, recording stops.
            PressAndHoldStatus.ReleasedInArea -> {
                if (bottomBarState.canAsr()) {
                    onChatEvent(ChatEvents.VoiceInputOpt.finish)
                } else {
                    onChatEvent(ChatEvents.VoiceInputOpt.cancel)
                }
                bottomBarState.voiceRecording.value = false
            }

            PressAndHoldStatus.ReleasedOutArea -> {
                // A release outside the area always cancels.
                onChatEvent(ChatEvents.VoiceInputOpt.cancel)
                bottomBarState.voiceRecording.value = false
            }

            else -> {
                // Any other status only clears the recording flag.
                bottomBarState.voiceRecording.value = false
            }
        }
    }
}
