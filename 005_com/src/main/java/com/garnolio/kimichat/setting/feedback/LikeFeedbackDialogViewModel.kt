/*
 * Drives the rating dialog through three registered events. SetStars records a rating and arms
 * submission. SubmitFeedback tracks the rating and reacts by score. CloseFeedback marks the dialog
 * cancelled. All state lives in the one model instance that provideModel returns.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.jumpToAppStore
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.account.UserChatStuffManager
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.tracker.ChatTracker

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_screen_jump_feedback_tip
import kimi.shared.generated.resources.chat_screen_jump_market_tip

class LikeFeedbackDialogViewModel : BaseViewModel<LikeFeedbackDialogModel>() {

    val model = LikeFeedbackDialogModel()

    companion object {
        const val LIKE_FEEDBACK_MAX_STARS = 5
    }

    data object SubmitFeedback : Event {
        override val name: String
            get() = "submit_feedback"
    }

    data object CloseFeedback : Event {
        override val name: String
            get() = "close_feedback"
    }

    data class SetStars(val stars: Int) : Event {
        override val name: String
            get() = "set_stars"
    }

    /**
     * Back to IDLE with zero stars, so canSubmit stays false until a new SetStars arrives.
     */
    fun release() {
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_IDLE
        model.stars.value = 0
    }

    override fun provideModel(): LikeFeedbackDialogModel {
        return model
    }

    override fun registerAllEvents() {
        register<SubmitFeedback> {
            feedback()
        }
        register<CloseFeedback> {
            exit()
        }
        register<SetStars> {
            setStars(it.stars)
        }
    }

    private fun feedback() {
        // After one submit the status is SUCCESS, so repeat submits, submits before rating and
        // submits after cancel all stop here.
        if (!model.canSubmit()) {
            return
        }

        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
        ChatTracker.likeDialogSubmitClick(
            rate = model.stars.value,
            enterMethod = UserChatStuffManager.likeDialogShowMethod
        )
        // Stars 1 to 4 show the feedback tip, and exactly 5 also opens the app store. A value of 0
        // or above 5 matches neither branch, though tracking has already run.
        when(model.stars.value) {
            in 1..4 -> {
                showToast(Res.string.chat_screen_jump_feedback_tip)
            }

            LIKE_FEEDBACK_MAX_STARS -> {
                showToast(Res.string.chat_screen_jump_market_tip)
                jumpToAppStore()
            }
        }
    }

    private fun exit() {
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_CANCEL
    }

    /**
     * The value is stored unchecked, and setting stars after a submit re-arms WAITING, allowing
     * another submit.
     */
    private fun setStars(stars: Int) {
        model.stars.value = stars
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_WAITING
    }
}
