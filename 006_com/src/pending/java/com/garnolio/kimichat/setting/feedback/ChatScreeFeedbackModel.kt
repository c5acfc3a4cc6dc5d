/*
 * Keeps Compose-observable state for chat feedback (chat id, submit status and an optional
 * coroutine Job), and answers status questions by comparing the current status value.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus

import kotlinx.coroutines.Job

data class ChatScreeFeedbackModel(
    var chatId: MutableState<String> = mutableStateOf(""),
    var feedbackStatus: MutableState<FeedbackStatus> = mutableStateOf(FeedbackStatus.FEEDBACK_SUBMIT_IDLE),
    var feedbackJob: MutableState<Job?> = mutableStateOf(null)
) : BaseModel() {
    /**
     * True only for SUCCESS or CANCEL, so any other status returns false.
     */
    fun needExit(): Boolean {
        return feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS || feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
    }

    /**
     * IDLE and FAILED both allow submitting, so a failed attempt can be retried; SUBMIT_ING
     * returns false.
     */
    fun canSubmit(): Boolean {
        return feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_IDLE || feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_FAILED
    }

    fun submitting(): Boolean {
        return feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_ING
    }
}
