/*
 * Drives a star-rating dialog: events collected from a flow update a shared model's star count and
 * submit status, and a submit logs the rating, shows a toast and, for a full rating, opens the app
 * store. The model is created once and returned from handleEvents, so the composable reads the
 * same state that the private handlers write. release clears stars and status so the dialog can
 * start fresh next time.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.common.account.UserChatStuffManager
import com.garnolio.kimichat.jumpToAppStore
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_screen_jump_feedback_tip
import kimi.composeapp.generated.resources.chat_screen_jump_market_tip
import kotlinx.coroutines.flow.Flow

class LikeFeedbackDialogViewModel : BaseViewModel<LikeFeedbackDialogModel>() {
    val model = LikeFeedbackDialogModel()

    companion object{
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
     * Call this when the dialog goes away, because the model lives as long as this view model and
     * would otherwise keep the old rating.
     */
    fun release() {
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_IDLE
        model.stars.value = 0
    }


    @Composable
    override fun handleEvents(flow: Flow<Event>): LikeFeedbackDialogModel {
        // Keyed on Unit, the collector starts when this composable enters composition and is not
        // restarted on recomposition.
        LaunchedEffect(Unit) {
            flow.collect {
                if (it == SubmitFeedback){
                    feedback()
                } else if (it == CloseFeedback){
                    exit()
                } else if (it is SetStars){
                    setStars(it.stars)
                }
            }
        }
         return model
    }

    private fun feedback() {
        // Nothing is tracked or shown unless the model allows a submit.
        if (!model.canSubmit()) {
            return
        }
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS
        ChatTracker.likeDialogSubmitClick(model.stars.value, UserChatStuffManager.likeDialogShowMethod)
        // Lower ratings point to feedback; a full rating sends the user to the app store
        when (model.stars.value) {
            1,2,3,4 -> {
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

    private fun setStars(stars: Int) {
        model.stars.value = stars
        // Any star change puts the dialog back into waiting for a submit.
        model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_WAITING
    }
}
