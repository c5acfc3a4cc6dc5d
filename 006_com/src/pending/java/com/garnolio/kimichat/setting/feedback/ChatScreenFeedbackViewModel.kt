/*
 * Collects feedback events from a composable dialog and submits them as either message feedback or
 * call feedback, reporting progress through the shared model's feedbackStatus. handleEvents starts
 * a LaunchedEffect that routes SubmitFeedback by its FeedbackType to feedbackChat or feedbackCall,
 * and routes CloseEvent to closeDialog. Both submit paths check model.canSubmit() first, set
 * FEEDBACK_SUBMIT_ING and log a tracker event. When the request finishes, they show a toast and
 * set SUCCESS or FAILED. Only the message path stores its job in model.feedbackJob, so closeDialog
 * can cancel only that request.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.api.ChatCallApiService
import com.garnolio.kimichat.api.ProfileApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.setting.feedback.model.CallFeedback
import com.garnolio.kimichat.setting.feedback.model.FeedbackRequest
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.feedback_failure
import kimi.composeapp.generated.resources.thanks_to_feedback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class ChatScreenFeedbackViewModel : BaseViewModel<ChatScreeFeedbackModel>() {

    val model = ChatScreeFeedbackModel()

    @Composable
    override fun handleEvents(events: Flow<Event>): ChatScreeFeedbackModel {
        // Keyed on Unit, so collection starts once when this composable enters composition and is
        // not restarted on recomposition; it stops when the composable leaves.
        LaunchedEffect(Unit) {
            events.collect { event ->
                when (event) {
                    is SubmitFeedback -> {
                        when (val type = event.feedbackType) {
                            is FeedbackType.FeedbackMessage -> {
                                feedbackChat(event.feedback, event.selectedItems, type.messageItem)
                            }

                            is FeedbackType.FeedbackCall -> {
                                feedbackCall(type.chatId, event.feedback, event.selectedItems)
                            }
                        }
                    }

                    is CloseEvent -> {
                        closeDialog()
                    }
                }
            }
        }

        // Returns the same model instance on every call, and the UI reads its state fields.
        return model
    }

    data class SubmitFeedback(
        val feedback: String = "",
        val selectedItems: List<String>,
        val feedbackType: FeedbackType
    ) : Event {
        override val name: String
            get() = "submit_feedback"
    }

    object CloseEvent : Event {
        override val name: String
            get() = "close_event"
    }

    fun closeDialog() {
        // Cancels any message-feedback request still running before marking the dialog as
        // cancelled; a null job is skipped.
        model.feedbackJob.value?.cancel()
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
    }


    fun feedbackChat(
        feedback: String,
        selectedItems: List<String>,
        messageItem: MessageItem
    ) {
        // Returns early without changing any state when the model refuses a new submit.
        if (!model.canSubmit()) {
            return
        }
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_ING

        val chatId = model.chatId.value
        val messageId = messageItem.id
        val type = messageItem.feedbackType
        // Reason code is 1 when the message is thumbed up and 2 otherwise.
        val status = if (messageItem.status.isThumbUp()) 1 else 2

        val request =
            FeedbackRequest(
                feedback = feedback,
                behavior = "3",
                items = selectedItems,
                chatId = chatId,
                messageId = messageId,
                from = "chat_detail",
                value = type,
                reason = status,
            )
        // Joins the selected items with commas and drops the trailing one: ["a","b"] builds "a,b,"
        // and the substring gives "a,b"; an empty list gives "".
        val dislikeReason = selectedItems.run {
            if (isNotEmpty()) {
                var itemString = ""
                forEach {
                    itemString += "$it,"
                }
                itemString.substring(0, itemString.length - 1)
            } else
                ""
        }
        ChatTracker.dislikeFeedbackSubmit(dislikeReason, messageItem.id)
        // The returned job is kept in the model so closeDialog can cancel this request.
        model.feedbackJob.value = ProfileApiService.feedback(request = request, {
            showToast(Res.string.thanks_to_feedback)
            //刷新屏幕，喜欢不喜欢的反馈状态需要刷新一下
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
        }, {
            showToast(Res.string.feedback_failure)
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
        })
    }

    fun feedbackCall(
        callId: String,
        feedback: String,
        selectedItems: List<String>
    ) {
        if (!model.canSubmit()) {
            return
        }
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_ING

        // This path always sends feedback_type "down", so every call feedback is sent as negative.
        val request = CallFeedback.Req(
            feedback_type = "down",
            feedback_text = feedback,
            tags = selectedItems,
        )
        // The tracker gets the same comma-joined tags that the message path builds by hand.
        CallTracker.callNegativeSubmit(selectedItems.joinToString(","))
        // Launched on viewModelScope and not stored in feedbackJob, so it ends only with the view
        // model and not through closeDialog.
        this.viewModelScope.launch {
            // The network call runs off the main thread, and result.successful then picks the
            // toast and the final status.
            val result = withContext(Dispatchers.IO) {
                ChatCallApiService.callFeedback(callId, request)
            }
            if (result.successful) {
                showToast(Res.string.thanks_to_feedback)
                model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
            } else {
                showToast(Res.string.feedback_failure)
                model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
            }
        }
    }


}
