/*
 * Holds the like-feedback dialog's star count and submit status as Compose state, so changes
 * redraw it; stars start at 0 and status at idle.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus

data class LikeFeedbackDialogModel(
    val stars: MutableState<Int> = mutableIntStateOf(0),
    val feedbackStatus: MutableState<FeedbackStatus> = mutableStateOf(FeedbackStatus.FEEDBACK_SUBMIT_IDLE),
) : BaseModel() {

    /**
     * True only in FEEDBACK_SUBMIT_WAITING, so the idle default and any other status block
     * submission.
     */
    fun canSubmit(): Boolean {
        return feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_WAITING
    }
}
