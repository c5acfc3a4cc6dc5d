/*
 * Holds a feedback submission's status as observable state and derives from it whether to close,
 * whether a submit is allowed, and whether one is running. The status starts idle and the job
 * holder starts empty.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus
import kotlinx.coroutines.Job

data class ChatScreeFeedbackModel(
    var feedbackStatus: KimiMutableState<FeedbackStatus> = KimiMutableState(FeedbackStatus.FEEDBACK_SUBMIT_IDLE),
    var feedbackJob: KimiMutableState<Job?> = KimiMutableState(null)
) : BaseModel() {
    /**
     * Id of the chat whose message the feedback is about; set by the dislike dialog.
     */
    val chatId: KimiMutableState<String> = KimiMutableState("")

    fun needExit(): Boolean {
        return this.feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS ||
                this.feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
    }

    fun canSubmit(): Boolean {
        // Failed counts alongside idle so the user can retry after an error; any other status
        // returns false.
        return this.feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_IDLE ||
                this.feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_FAILED
    }

    fun submitting(): Boolean {
        return this.feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_ING
    }
}
