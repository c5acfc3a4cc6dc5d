/*
 * Handles voice-call events for the chat screen. handleEvents passes ChatCall events to
 * onChatCall, which updates model.kimiCallState and sends follow-up events through the delegate.
 * Starting a call hides the keyboard, resets TTS and asks for record-audio permission. Only if
 * permission is granted does it open the call screen and cancel the current chat. A call rating
 * updates state, then either posts an "up" feedback request on a background dispatcher or opens
 * the dislike dialog.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.api.ChatCallApiService
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.call.model.CallFeedback
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.thanks_for_your_feedback
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Immutable
class CallViewModel(private val delegate: ChatScreenViewModelDelegate) :
    ChatSubViewModel(delegate), ChatScreenViewModelListener {

    /**
     * Declares ChatCall as the only event class this sub-model supports.
     */
    override fun supportEventList(): List<KClass<out Event>> {
        return listOf(ChatEvents.ChatCall::class)
    }

    override suspend fun handleEvents(event: Event) {
        when (event) {
            is ChatEvents.ChatCall -> {
                onChatCall(event.opt)
            }

            else -> {}
        }
    }

    private suspend fun onChatCall(opt: ChatEvents.ChatCall.ChatCallOpt) {
        when (opt) {
            is ChatEvents.ChatCall.ShowKimiCallYou -> {
                // ShowKimiCallYou is ignored here and changes no state.
                return
            }

            ChatEvents.ChatCall.CloseKimiCallYou -> {
                model.kimiCallState.closeKimiCallYou(false)
            }

            is ChatEvents.ChatCall.GotoCall -> {
                model.setKeyboard(false)
                // The TTS reset and keyboard hiding happen before the permission prompt, whatever
                // its result.
                delegate.handleDelegateEvents(event = ChatEvents.TtsOpt(ChatEvents.TtsOpt.Reset))
                checkPermissionWithPopup(type = PermissionType.RecordAudio) { allow ->
                    if (allow) {
                        model.kimiCallState.closeKimiCallYou(false)
                        // If forceNewChat is set, the chat id is an empty string. Otherwise an
                        // empty opt.chatId falls back to the current session id: for example,
                        // chatId "" with session id "s1" gives "s1".
                        model.kimiCallState.showCallScreen(
                            topicId = opt.topicId,
                            entrance = opt.from,
                            chatId = if (opt.forceNewChat) "" else opt.chatId.ifEmpty { model.currentSession.id }
                        )
                        delegate.handleDelegateEvents(ChatEvents.CancelChat)
                    }
                    // Tracked for both granted and denied results.
                    CallTracker.voiceCallPermissionResult(allow)
                }
                // Logged for every GotoCall, separately from the permission callback.
                CallTracker.voiceCallButtonClick(opt.from)
            }

            is ChatEvents.ChatCall.CallEvaluate -> {
                // Launched in the view-model scope, so handleEvents returns without waiting for
                // the rating work.
                kimiViewModelScope.launch {
                    model.kimiCallState.onEvaluate(opt.like)
                    if (opt.like) {
                        model.kimiCallState.closeEvaluate()
                        // A nested launch lets the tracker call below run without waiting for the
                        // network request. The toast is shown before the request is sent.
                        kimiViewModelScope.launch {
                            val req = CallFeedback.Req("up")
                            showToast(Res.string.thanks_for_your_feedback)
                            withContext(Dispatchers.Default) {
                                ChatCallApiService.callFeedback(opt.chatId, req)
                            }
                        }
                    } else {
                        // A dislike sends no request here; it opens the feedback dialog for this
                        // chat id.
                        model.showFeedbackCallDialog(opt.chatId)
                        model.kimiCallState.showDislike(opt.chatId)
                    }
                    CallTracker.callFeedbackSubmit(opt.like)
                }
            }
        }
    }

    /**
     * Holds the last value passed to onVisibleChange.
     */
    private var visible = false
    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        this.visible = visible
    }

    override fun onDrawerVisibleChange(visible: Boolean) {
        super.onDrawerVisibleChange(visible)
    }

    override fun onActivityCreate() {
        super.onActivityCreate()
    }
}
