/*
 * Runs the feedback dialog. A submit event becomes either a chat-message feedback request or a
 * voice-call feedback request, and progress is reported through feedbackStatus on the shared
 * model. registerAllEvents routes SubmitFeedback by the subtype of the dialog state, and routes
 * CloseEvent to cancellation. Both submit paths first check model.canSubmit and then set
 * FEEDBACK_SUBMIT_ING before sending. The message path stores its job in model.feedbackJob so
 * closing can cancel it, while the call path launches in the view model scope without storing a
 * job. buildFeedbackItems supplies the options the dialog shows, taken from remote config or from
 * built-in strings.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimi.proto.kimi.config.v1.FeedbackType
import com.garnolio.kimichat.api.ChatCallApiService
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.setting.feedback.model.FeedbackRequest
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.call.model.CallFeedback
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.config.ConfigManager
import kimi.shared.generated.resources.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFeedbackViewModel : BaseViewModel<ChatScreeFeedbackModel>() {

    /**
     * Single model instance handed out by provideModel. The status and the in-flight job that the
     * handlers below read and write both live here.
     */
    val model = ChatScreeFeedbackModel()

    override fun provideModel(): ChatScreeFeedbackModel {
        return model
    }

    override fun registerAllEvents() {
        // The explicit casts repeat the smart-cast subtype. Any dialog state other than these two
        // subtypes falls to the empty branch, so nothing is sent and the status is left unchanged.
        register(SubmitFeedback::class) {
            when (it.feedbackType) {
                is FeedbackDialogState.MessageFeedBack -> {
                    feedbackChat(
                        chatId = (it.feedbackType as FeedbackDialogState.MessageFeedBack).chatId,
                        feedback = it.feedback,
                        selectedItems = it.selectedItems,
                        messageItem = (it.feedbackType as FeedbackDialogState.MessageFeedBack).messageItem,
                        feedbackType = (it.feedbackType as FeedbackDialogState.MessageFeedBack).feedbackType,
                        like = (it.feedbackType as FeedbackDialogState.MessageFeedBack).like
                    )
                }

                is FeedbackDialogState.FeedbackCall -> {
                    feedbackCall(
                        chatId = (it.feedbackType as FeedbackDialogState.FeedbackCall).chatId,
                        feedback = it.feedback,
                        selectedItems = it.selectedItems
                    )
                }

                else -> {}
            }
        }
        register(CloseEvent::class){
            closeDialog()
        }
    }

    /**
     * Cancels only a job stored by feedbackChat. When no job is stored, as after a call
     * submission, the safe call skips cancellation, but the status is still set to
     * FEEDBACK_SUBMIT_CANCEL.
     */
    private fun closeDialog() {
        model.feedbackJob.value?.cancel()
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
    }

    /**
     * The only caller here passes neither content nor trackEnabled, so feedbackText is sent empty
     * and the tracker gets isFromWiki = false.
     */
    private fun feedbackChat(
        chatId: String,
        feedback: String,
        selectedItems: List<String>,
        messageItem: MessageItem,
        feedbackType: FeedbackType,
        like: Boolean,
        content: String = "",
        trackEnabled: Boolean = false
    ) {
        Log.d("feedbackChat") {
            "cansubmit ${model.canSubmit()}"
        }
        // Returns before any status change, tracking or request, so a rejected submit leaves the
        // dialog state as it was.
        if (!model.canSubmit()) {
            return
        }
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_ING
        // like maps to 1 for true and 2 for false. messageType is the enum constant's name, and
        // type and detailsPage are fixed values.
        val feedbackRequest = FeedbackRequest(
            feedback = feedback,
            type = "3",
            reason = selectedItems,
            chatId = chatId,
            messageId = messageItem.data.id,
            detailsPage = "chat_detail",
            messageType = feedbackType.name,
            like = if (like) 1 else 2,
            feedbackText = content
        )
        // Example: ["A", "B"] builds "A,B," and substring drops the last character to give "A,B".
        // The isNotEmpty guard matters: on an empty builder, endIndex would be -1 and substring
        // would throw, so an empty selection keeps tags as "".
        var tags = ""
        if (selectedItems.isNotEmpty()) {
            // comma-joined selection, trailing separator trimmed
            StringBuilder().apply { selectedItems.forEach { append(it).append(",") } }.let {
                tags = it.substring(startIndex = 0, endIndex = it.length.minus(1))
            }
        }
        Log.d("feedbackChat") {
            "feedback start chatId: $chatId, messageId: ${messageItem.data.id}"
        }

        // Tracking fires before the request is made, so it is recorded even if the request later
        // fails or is cancelled.
        ChatTracker.dislikeFeedbackSubmit(tags, messageItem.data.id, isFromWiki = trackEnabled)

        // The returned job is kept so closeDialog can cancel it. Each callback shows a toast and
        // sets a final status of SUCCESS or FAILED.
        model.feedbackJob.value = UserApiService.feedback(
            request = feedbackRequest,
            onSuccess = {
                showToast(Res.string.thanks_to_feedback)
                Log.d("feedbackChat") {
                    "feedback success chatId: $chatId, messageId: ${messageItem.data.id}"
                }
                model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
            },
            onFailure = {
                showToast(Res.string.feedback_failure)
                Log.d("feedbackChat") {
                    "feedback failure chatId: $chatId, messageId: ${messageItem.data.id}"
                }
                model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
            }
        )
    }

    /**
     * Call feedback is always sent with action "down". The chatId is passed to the API as the
     * feedbackId.
     */
    private fun feedbackCall(chatId: String, feedback: String, selectedItems: List<String>) {
        if (!model.canSubmit()) {
            return
        }
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_ING
        val request = CallFeedback.Req(
            action = "down",
            content = feedback,
            option = selectedItems
        )
        // joinToString gives the same comma format as the tags in feedbackChat and yields "" for
        // an empty selection, so no guard is needed.
        CallTracker.callNegativeSubmit(selectedItems.joinToString(","))
        kimiViewModelScope.launch {
            // The request runs on the Default dispatcher. The toast and status update run after
            // withContext returns, back in the scope's own context.
            val feedbackResponse = withContext(Dispatchers.Default) {
                ChatCallApiService.callFeedback(feedbackId = chatId, feedback = request)
            }
            when {
                // Any response that is not successful is treated as a failure, with the failure
                // toast and the FAILED status.
                feedbackResponse.successful -> {
                    showToast(Res.string.thanks_to_feedback)
                    model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
                }

                else -> {
                    showToast(Res.string.feedback_failure)
                    model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
                }
            }
        }
    }

    /**
     * For message feedback, options come from the config entry whose type matches the message's
     * feedbackType: positive options when like is true, negative options otherwise.
     */
    fun buildFeedbackItems(dialogState: FeedbackDialogState): List<FeedBackItemType> {
        return when (dialogState) {
            is FeedbackDialogState.MessageFeedBack -> {
                val config = ConfigManager.configFlow.value
                val feedbackConfig = config.config.feedback
                // find takes the first matching entry. If none matches, or the entry's chosen list
                // is empty, list stays empty and the built-in fallback below is used.
                val feedBackItems = feedbackConfig.items.find {
                    it.type == dialogState.feedbackType
                }
                val list = mutableListOf<FeedBackItemType>()
                feedBackItems?.let { items ->
                    val name = if (dialogState.like) items.positiveOptionsList else items.negativeOptionsList
                    name.forEach {
                        list.add(FeedBackItemType(content = it))
                    }
                }

                // fall back to built-in options when the config has none
                if(list.isEmpty()) {
                    list.addAll(
                        if (dialogState.like) {
                            listOf(
                                FeedBackItemType(getStringResource(Res.string.feedback_item_content_accurately)),
                                FeedBackItemType(getStringResource(Res.string.feedback_item_content_strong)),
                                FeedBackItemType(getStringResource(Res.string.feedback_item_content_helpful)),
                                FeedBackItemType(getStringResource(Res.string.feedback_item_content_friendly))
                            )
                        } else {
                            listOf(
                                FeedBackItemType(getStringResource(Res.string.feedback_item_comprehend)),
                                FeedBackItemType(getStringResource(Res.string.feedback_item_task_uncompleted)),
                                FeedBackItemType(getStringResource(Res.string.feedback_item_low_quality)),
                                FeedBackItemType(getStringResource(Res.string.feedback_item_resp_uncompleted)),
                                FeedBackItemType(getStringResource(Res.string.feedback_item_fictitious)),
                                FeedBackItemType(getStringResource(Res.string.feedback_item_inaccurate))
                            )
                        }
                    )
                    // The picture-mismatch option is added only within the fallback, only for a
                    // dislike, and only when the message has a photo. For example, a disliked
                    // photo message gets the six negative options plus this one, seven in total.
                    // Options that come from config never get it.
                    if (!dialogState.like && dialogState.messageItem.hasPhoto()) {
                        list.add(FeedBackItemType(getStringResource(Res.string.feedback_item_pic_not_match)))
                    }
                }
                list
            }
            is FeedbackDialogState.FeedbackCall -> {
                // Call feedback always uses these seven fixed options and never reads config.
                listOf(
                    FeedBackItemType(getStringResource(Res.string.feedback_item_content_slowly)),
                    FeedBackItemType(getStringResource(Res.string.feedback_item_content_interrupted)),
                    FeedBackItemType(getStringResource(Res.string.feedback_item_content_misheard)),
                    FeedBackItemType(getStringResource(Res.string.feedback_item_content_bad_quality)),
                    FeedBackItemType(getStringResource(Res.string.feedback_item_content_bad_audio)),
                    FeedBackItemType(getStringResource(Res.string.feedback_item_content_talk_much)),
                    FeedBackItemType(getStringResource(Res.string.feedback_item_content_bad_answer))
                )
            }
            else -> {
                 // Any other dialog state yields an empty list, so the dialog offers no options.
                 listOf()
            }
        }
    }

    /**
     * feedback defaults to empty text. feedbackType carries the dialog state that
     * registerAllEvents uses to pick the message or call path.
     */
    data class SubmitFeedback(
        val feedback: String = "",
        val selectedItems: List<String>,
        val feedbackType: FeedbackDialogState
    ) : Event {
        override val name: String
            get() = "submit_feedback"
    }
    /**
     * Stateless singleton event. Handling it cancels any stored message job and marks the
     * submission cancelled.
     */
    object CloseEvent : Event {
        override val name: String
            get() = "close_event"
    }

}
