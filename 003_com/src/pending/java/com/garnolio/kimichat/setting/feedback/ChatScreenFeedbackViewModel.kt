/*
 * Runs the feedback dialog for either a chat message or a voice call. Events that reach
 * doHandleEvents either submit feedback or close the dialog. Both submit paths first check
 * model.canSubmit() and set feedbackStatus to FEEDBACK_SUBMIT_ING. They then record a tracker
 * event and send the request, and on completion show a toast and set the status to success or
 * failed. Message submissions keep their request handle in model.feedbackJob, which closing
 * cancels before it marks the status cancelled; buildFeedbackItems supplies the options the user
 * can pick for each dialog type.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.api.ChatCallApiService
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.call.model.CallFeedback
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.model.FeedbackRequest
import com.garnolio.kimichat.model.FeedbackStatus
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_failure
import kimi.shared.generated.resources.feedback_item_comprehend
import kimi.shared.generated.resources.feedback_item_content_accurately
import kimi.shared.generated.resources.feedback_item_content_bad_answer
import kimi.shared.generated.resources.feedback_item_content_bad_audio
import kimi.shared.generated.resources.feedback_item_content_bad_quality
import kimi.shared.generated.resources.feedback_item_content_friendly
import kimi.shared.generated.resources.feedback_item_content_helpful
import kimi.shared.generated.resources.feedback_item_content_interrupted
import kimi.shared.generated.resources.feedback_item_content_misheard
import kimi.shared.generated.resources.feedback_item_content_slowly
import kimi.shared.generated.resources.feedback_item_content_strong
import kimi.shared.generated.resources.feedback_item_content_talk_much
import kimi.shared.generated.resources.feedback_item_fictitious
import kimi.shared.generated.resources.feedback_item_inaccurate
import kimi.shared.generated.resources.feedback_item_low_quality
import kimi.shared.generated.resources.feedback_item_pic_not_match
import kimi.shared.generated.resources.feedback_item_resp_uncompleted
import kimi.shared.generated.resources.feedback_item_task_uncompleted
import kimi.shared.generated.resources.thanks_to_feedback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatScreenFeedbackViewModel : BaseViewModel<ChatScreeFeedbackModel>() {

    /**
     * The single model instance that provideModel hands to the base class, so status written here
     * is the state the dialog observes.
     */
    val model = ChatScreeFeedbackModel()

    override fun provideModel(): ChatScreeFeedbackModel = model

    object CloseEvent: Event {
        override val name: String
            get() = "close_event"
    }

    /**
     * feedback defaults to an empty string when the user typed nothing; selectedItems holds the
     * chosen label texts, and feedbackType decides which endpoint receives them.
     */
    data class SubmitFeedback(
        val feedback: String = "",
        val selectedItems: List<String>,
        val feedbackType: FeedbackDialogState
    ): Event {
        override val name: String
        get() = "submit_feedback"
    }

    /**
     * The event is routed by type. A SubmitFeedback whose state is neither MessageFeedBack nor
     * FeedbackCall is ignored, as is any event other than these two.
     */
    override suspend fun doHandleEvents(event: Event) {
        if(event is SubmitFeedback){
            val type = event.feedbackType
            if(type is FeedbackDialogState.MessageFeedBack){
                feedbackChat(type.chatId, event.feedback, event.selectedItems, type.messageItem, type.like)
            }else if(type is FeedbackDialogState.FeedbackCall){
                feedbackCall(type.chatId, event.feedback, event.selectedItems)
            }
        }else if(event is CloseEvent){
            closeDialog()
        }
    }

    private fun closeDialog(){
        // Because of the ?. call, this does nothing when no message request has been stored yet;
        // the status below is set to cancelled either way.
        model.feedbackJob.value?.cancel()
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
    }

    /**
     * 聊天详情中的反馈
     * @param chatId 聊天id
     */
    private fun feedbackChat(
        chatId: String,
        feedback: String,
        selectedItems: List<String>,
        messageItem: MessageItem,
        like: Boolean
    ) {
        // When canSubmit() is false the method returns without touching the status, the tracker or
        // the network.
        if (!model.canSubmit()) {
            return
        }
        // The in-progress status is set before the request is built so the dialog reflects
        // submission immediately.
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_ING
        // The score is always "3" and the source is "chat_detail". isHelpful maps like to 1 and
        // dislike to 2.
        val request = FeedbackRequest(
            feedback = feedback,
            score = "3",
            categories = selectedItems,
            chatId = chatId,
            messageId = messageItem.id,
            source = "chat_detail",
            feedbackType = messageItem.feedbackType,
            isHelpful = if (like) 1 else 2,
        )
        // Each item is followed by a comma and the last comma is trimmed, so ["a","b"] gives
        // "a,b," and then "a,b". An empty selection skips the builder and yields "", which also
        // avoids a substring end index of -1.
        val tags = if (selectedItems.isNotEmpty()) {
            val tagsBuilder = StringBuilder()
            selectedItems.forEach {
                tagsBuilder.append(it).append(",")
            }
            tagsBuilder.substring(0, tagsBuilder.length - 1)
        } else {
            ""
        }
        // This tracker call runs for liked and disliked messages alike, with the joined tags and
        // the message id.
        ChatTracker.dislikeFeedbackSubmit(tags, messageItem.id)
        // The returned handle is kept so that a CloseEvent can cancel it. The callbacks write the
        // final status, which replaces the in-progress value set above.
        model.feedbackJob.value =
            UserApiService.feedback(request = request,
                successCallback = {
                    showToast(Res.string.thanks_to_feedback)
                    model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
                },
                failureCallback = {
                    showToast(Res.string.feedback_failure)
                    model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
                })
    }

    private fun feedbackCall(
        chatId: String,
        feedback: String,
        selectedItems: List<String>,
    ){
        // This is the same guard as for message feedback: nothing is sent or tracked when
        // canSubmit() is false.
        if (!model.canSubmit()) {
            return
        }
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_ING
        // Call feedback always carries the score "down"; the selected labels are passed through
        // unchanged as categories.
        val data = CallFeedback.Req(
            score = "down",
            feedback = feedback,
            categories = selectedItems,
        )
        // The labels are joined with commas, so ["x","y"] is tracked as "x,y" and an empty
        // selection as "".
        CallTracker.callNegativeSubmit(selectedItems.joinToString(","))
        // Unlike message feedback, this coroutine is not stored in feedbackJob. The API call runs
        // on Dispatchers.Default, and the toast and status update happen back in the launching
        // context after it returns.
        getKimiViewModelScope().launch {
            val response = withContext(Dispatchers.Default){
                ChatCallApiService.callFeedback(chatId, data)
            }
            if (response.successful) {
                showToast(Res.string.thanks_to_feedback)
                model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
            } else {
                showToast(Res.string.feedback_failure)
                model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_FAILED
            }
        }
    }

    /**
     * Returns the selectable labels for the dialog: server-provided labels for messages when
     * available, and built-in string resources otherwise.
     */
    fun buildFeedbackItems(feedbackType: FeedbackDialogState): List<FeedBackItemType> {
        return when (feedbackType) {
            is FeedbackDialogState.MessageFeedBack -> {
                // feedbackType 为空时默认为 general
                val labelType = feedbackType.messageItem.feedbackType.ifEmpty { "general" }
                // The first group whose feedbackType matches is used; like selects its positive
                // list and dislike its negative list. A missing group or a null list gives an
                // empty result.
                val tag =
                    KimiDataCenter.feedbackLabels.value.groups.find { it.feedbackType == labelType }
                        ?.let { if (feedbackType.like) it.positive else it.negative }
                        ?.map { FeedBackItemType(it) }
                        ?: emptyList()

                // The labels are copied into a mutable list so the fallback items below can be
                // appended.
                val result = tag.toMutableList()

                // Built-in defaults apply only when the server supplied no labels for this type:
                // four options for a like and six for a dislike.
                if (tag.isEmpty()) {
                    result.addAll(
                        if (feedbackType.like) {
                            listOf(
                                FeedBackItemType(Res.string.feedback_item_content_accurately.getStringResource()),
                                FeedBackItemType(Res.string.feedback_item_content_strong.getStringResource()),
                                FeedBackItemType(Res.string.feedback_item_content_helpful.getStringResource()),
                                FeedBackItemType(Res.string.feedback_item_content_friendly.getStringResource()),
                            )
                        } else {
                            listOf(
                                FeedBackItemType(
                                    Res.string.feedback_item_comprehend.getStringResource(),
                                ),
                                FeedBackItemType(
                                    Res.string.feedback_item_task_uncompleted.getStringResource(),
                                ),
                                FeedBackItemType(
                                    Res.string.feedback_item_low_quality.getStringResource(),
                                ),
                                FeedBackItemType(
                                    Res.string.feedback_item_resp_uncompleted.getStringResource(),
                                ),
                                FeedBackItemType(
                                    Res.string.feedback_item_fictitious.getStringResource(),
                                ),
                                FeedBackItemType(
                                    Res.string.feedback_item_inaccurate.getStringResource(),
                                ),
                            )
                        },
                    )
                    // A disliked message with a photo gets one extra option, so the negative
                    // fallback grows from six items to seven.
                    if (!feedbackType.like && feedbackType.messageItem.hasPhoto()) {
                        result.add(FeedBackItemType(Res.string.feedback_item_pic_not_match.getStringResource()))
                    }
                }
                result
            }
            is FeedbackDialogState.FeedbackCall -> {
                // Calls always offer the same seven options from resources, whatever the like
                // state, and never consult KimiDataCenter.
                listOf(
                    FeedBackItemType(Res.string.feedback_item_content_slowly.getStringResource()),
                    FeedBackItemType(Res.string.feedback_item_content_interrupted.getStringResource()),
                    FeedBackItemType(Res.string.feedback_item_content_misheard.getStringResource()),
                    FeedBackItemType(Res.string.feedback_item_content_bad_quality.getStringResource()),
                    FeedBackItemType(Res.string.feedback_item_content_bad_audio.getStringResource()),
                    FeedBackItemType(Res.string.feedback_item_content_talk_much.getStringResource()),
                    FeedBackItemType(Res.string.feedback_item_content_bad_answer.getStringResource())
                )

            }

            else -> {
                // Any other dialog state shows no selectable options.
                emptyList()
            }
        }
    }
}
