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
internal fun FeedbackDialogControl(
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
            closeEvent = onRatingDismiss
        )
    }

    val animationMessageState = rememberDraggableToCloseState(
        visible = model.feedBackDialogState is MessageFeedBack,
        dragToCloseThreshold = 300f
    )
    val onMessageDismiss = remember(model) {
        {
            model.feedBackDialogState = FeedbackDialogState.None
        }
    }
    DraggableToClose(
        state = animationMessageState,
        onDismissRequest = onMessageDismiss
    ) {
        // Renders nothing unless the state is MessageFeedBack, so the wrapper can stay composed
        // while no message dialog is open.
        if (model.feedBackDialogState !is MessageFeedBack) return@DraggableToClose
        FeedbackDialogDismissContent(model)
    }
    val animationCallState = rememberDraggableToCloseState(
        visible = model.feedBackDialogState is FeedbackCall,
        dragToCloseThreshold = 300f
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
        state = animationCallState,
        onDismissRequest = onFeedbackDismiss
    ) {
        // Same guard for the call dialog: it needs a FeedbackCall state.
        if (model.feedBackDialogState !is FeedbackCall) return@DraggableToClose
        FeedbackDialogCloseContent(model)
    }
}
