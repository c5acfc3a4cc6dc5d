/*
 * Holds the dialog's star count and submission status as Compose state that the view model writes.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.state.KimiMutableState

data class LikeFeedbackDialogModel(
    val stars: MutableState<Int> = mutableIntStateOf(0),
    val feedbackStatus: MutableState<FeedbackStatus> = KimiMutableState(FeedbackStatus.FEEDBACK_SUBMIT_IDLE)
): BaseModel() {

    /**
     * Only WAITING, which choosing stars sets, allows submitting.
     */
    fun canSubmit() : Boolean {
        return feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_WAITING
    }
}
