/*
 * Handles call-related chat events. Once registered, each ChatCall event goes to onChatCall, which
 * updates model.kimiCallState and reports to CallTracker. Starting a call hides the keyboard,
 * resets text-to-speech and asks for microphone permission before it opens the call screen and
 * cancels the current chat. Visibility changes are kept in a field.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.sendChatCallFeedback
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import kotlinx.coroutines.launch

@Immutable
class CallViewModel(
    private val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(delegate), ChatScreenViewModelListener {

    /**
     * Holds the last value passed to onVisibleChange and starts as false.
     */
    private var visible: Boolean = false

    override fun onRegisterAllEvents() {
        register<ChatEvents.ChatCall> { event ->
            onChatCall(event.opt)
        }
    }

    private suspend fun onChatCall(opt: ChatEvents.ChatCall.ChatCallOpt) {
        when (opt) {
            is ChatEvents.ChatCall.ShowKimiCallYou -> {
                // do nothing
            }

            ChatEvents.ChatCall.CloseKimiCallYou -> {
                model.kimiCallState.closeKimiCallYou(false)
            }

            is ChatEvents.ChatCall.GotoCall -> {
                model.setKeyboard(false)
                delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Reset))
                // The call screen opens and the current chat is cancelled only when permission is
                // granted, but the result is tracked either way.
                checkPermissionWithPopup(PermissionType.RecordAudio) { granted ->
                    if (granted) {
                        model.kimiCallState.closeKimiCallYou(false)
                        // A forced new chat starts with an empty id; otherwise fall back to the current session
                        model.kimiCallState.showCallScreen(opt.topicId, opt.from, if (opt.forceNewChat) "" else opt.chatId.ifEmpty { model.currentSession.id })
                        delegate.handleDelegateEvents(ChatEvents.CancelChat)
                    }
                    CallTracker.voiceCallPermissionResult(granted)
                }
                // The button click is tracked whatever the permission outcome.
                CallTracker.voiceCallButtonClick(opt.from)
            }

            is ChatEvents.ChatCall.CallEvaluate -> {
                // The rating is handled in its own coroutine on the view model scope.
                kimiViewModelScope.launch {
                    model.kimiCallState.onEvaluate(opt.like)
                    // A like closes the evaluation and sends feedback in a separate coroutine. A
                    // dislike opens the feedback dialog and marks that chat id as disliked.
                    if (opt.like) {
                        model.kimiCallState.closeEvaluate()
                        kimiViewModelScope.launch {
                            sendChatCallFeedback(opt)
                        }
                    } else {
                        model.showFeedbackCallDialog(opt.chatId)
                        model.kimiCallState.showDislike(opt.chatId)
                    }

                    // The submission is tracked for both likes and dislikes.
                    CallTracker.callFeedbackSubmit(opt.like)

                }
            }
        }
    }

    override fun onVisibleChange(isVisible: Boolean) {
        // Base handling runs before the local field is updated.
        super.onVisibleChange(isVisible)
        visible = isVisible
    }
}
