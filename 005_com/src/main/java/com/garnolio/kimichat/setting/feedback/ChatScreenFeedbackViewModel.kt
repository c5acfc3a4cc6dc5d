/*
 * Backs a feedback dialog that sends negative feedback on either a chat message or a call, picking
 * the path from the submitted FeedbackType. Both paths share one model. Each path first checks
 * model.canSubmit(), then sets feedbackStatus to in progress, logs a tracking event and sends a
 * request. The outcome is written back as a success or failure status with a toast. Only the
 * message path stores its request job in feedbackJob, which closeDialog cancels.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.api.ChatCallApiService
import com.garnolio.kimichat.api.ProfileApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.call.model.CallFeedback
import com.garnolio.kimichat.chat.groupId
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.setting.feedback.model.FeedbackRequest
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.feedback_failure
import kimi.composeapp.generated.resources.thanks_to_feedback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatScreenFeedbackViewModel : BaseViewModel<ChatScreeFeedbackModel>(){
    /**
     * The single model instance returned by provideModel, so events and the dialog read and write
     * the same status and job state.
     */
    val model = ChatScreeFeedbackModel()

    override fun provideModel(): ChatScreeFeedbackModel {
        return model
    }

    /**
     * A submit goes to the message or the call feedback request, by the dialog's type; the close
     * event cancels a pending message feedback.
     */
    override fun registerAllEvents() {
        register<SubmitFeedback> { event ->
            when (val type = event.feedbackType) {
                is FeedbackType.FeedbackMessage -> feedbackChat(
                    feedback = event.feedback,
                    selectedItems = event.selectedItems,
                    message = type.messageItem,
                )

                is FeedbackType.FeedbackCall -> feedbackCall(
                    chatId = type.chatId,
                    reason = event.feedback,
                    selectedItems = event.selectedItems,
                )
            }
        }
        register<CloseEvent> {
            closeDialog()
        }
    }

    /**
     * selectedItems holds the chosen reason labels, and feedback is the free text, which is empty
     * unless the user typed something.
     */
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

    /**
     * feedbackJob may be null when nothing is pending. The status still becomes the cancel value
     * in that case, even when no request was running.
     */
    fun closeDialog() {
        model.feedbackJob.value?.cancel()
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
    }

    fun feedbackChat(
        feedback: String,
        selectedItems: List<String>,
        message: MessageItem,
    ) {
        
        // When submission is not allowed, nothing is sent and the status is left as it was.
        if (model.canSubmit().not()) {
            return
        }
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_ING
        val feedbackRequest = FeedbackRequest(
            feedback = "3",
            feedbackText = feedback,
            reason = selectedItems,
            chatId = model.chatId.value,
            groupId = message.groupId,
            detailsPage = "chat_detail",
            messageId = message.data.id,
        )
        // Joins the labels with commas and drops the trailing comma, so ["a","b"] builds "a,b,"
        // and yields "a,b". An empty list yields "".
        val reason = if (selectedItems.isNotEmpty()) {
            val sb = StringBuilder()
            selectedItems.forEach {
                sb.append(it).append(",")
            }
            sb.substring(0, sb.length - 1)
        } else ""
        ChatTracker.dislikeFeedbackSubmit(reason, message.data.id)
        // The returned job is kept so closeDialog can cancel it. Each callback shows its toast and
        // sets the final status.
        model.feedbackJob.value = ProfileApiService.feedback(request = feedbackRequest,
            onSuccess = {
                showToast(
                    Res.string.thanks_to_feedback
                )
                model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
            }, onFailure = {
                showToast(Res.string.feedback_failure)
                model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
            })
    }

    fun feedbackCall(chatId: String, reason: String, selectedItems: List<String>) {
        if (model.canSubmit().not()) {
            return
        }
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_ING
        // Marks the call feedback as "down", with the typed reason and the selected labels.
        val req = CallFeedback.Req("down", reason, selectedItems)
        // 事件埋点
        CallTracker.callNegativeSubmit(selectedItems.joinToString(","))
        // The request runs on the IO dispatcher, and the result is handled back in viewModelScope.
        // Its job is not stored in feedbackJob.
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                ChatCallApiService.callFeedback(feedbackId = chatId, feedback = req)
            }
            // These are the same toasts and final statuses that the message path sets in its
            // callbacks.
            if (resp.successful) {
                showToast(Res.string.thanks_to_feedback)
                model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
            } else {
                showToast(Res.string.feedback_failure)
                model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
            }
        }
    }

}
