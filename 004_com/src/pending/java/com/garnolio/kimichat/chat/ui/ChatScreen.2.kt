package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState.FeedbackCall
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState.MessageFeedBack
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState.RatingFeedBack
import com.garnolio.kimichat.setting.feedback.RatingFeedbackDialog
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState

// Shows the rating, message and call feedback dialogs according to the model's feedback dialog state.
@Composable
private fun FeedbackDialogControl(
    model: ChatModel,
    navController: NavHostController
) {
    if (model.feedBackDialogState is RatingFeedBack) {
        // Keyed on model so the dismiss lambda keeps the same instance across recompositions and
        // is rebuilt only when the model changes.
        val onRatingDismiss = remember(model) {
            {
                model.feedBackDialogState = FeedbackDialogState.None
                // The share hint check runs only after the rating dialog state is cleared.
                model.checkShowShareHint()
            }
        }
        RatingFeedbackDialog(
            controller = navController,
            onDismiss = onRatingDismiss
        )
    }

    val animationMessageState = rememberDraggableToCloseState(
        initVisible = model.feedBackDialogState is MessageFeedBack,
        closeThreshold = 300f
    )
    val onMessageDismiss = remember(model) {
        {
            model.feedBackDialogState = FeedbackDialogState.None
        }
    }
    DraggableToClose(
        draggableToCloseState = animationMessageState,
        onDismiss = onMessageDismiss
    ) {
        val feedBackDialog = model.feedBackDialogState as? MessageFeedBack
        // Renders nothing unless the state is MessageFeedBack with a non-null message, so the
        // wrapper can stay composed while no message dialog is open.
        val message = feedBackDialog?.message ?: return@DraggableToClose
        MessageFeedBackDialog(
            close = onMessageDismiss,
            message = message,
            model = model
        )
    }
    val animationCallState = rememberDraggableToCloseState(
        initVisible = model.feedBackDialogState is FeedbackCall,
        closeThreshold = 300f
    )
    val onFeedbackDismiss = remember(model) {
        {
            // Closing the call dialog also runs closeDislike on the call state, not just a state
            // reset.
            model.kimiCallState.closeDislike()
            model.feedBackDialogState = FeedbackDialogState.None
        }
    }
    DraggableToClose(
        draggableToCloseState = animationCallState,
        onDismiss = onFeedbackDismiss
    ) {
        val feedBackDialog = model.feedBackDialogState as? FeedbackCall
        // Same guard for the call dialog: it needs a FeedbackCall state with a non-null id.
        val id = feedBackDialog?.id ?: return@DraggableToClose
        FeedbackCallDialog(
            model = model,
            id = id,
            close = onFeedbackDismiss
        )
    }
}
