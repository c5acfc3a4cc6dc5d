/*
 * Shows the feedback dialog that matches the current subtype of the model's feedback dialog state.
 * Rating feedback uses a plain dialog. Message, wiki and call feedback each get their own
 * drag-to-close sheet, which opens only while the state is that subtype. Every dismiss route sets
 * the state back to None, which hides them all, and call feedback also closes the dislike on the
 * call state.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.ui.feedback.FeedbackDialog
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.setting.feedback.RatingFeedbackDialog
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState

@Composable
private fun FeedbackDialogControl(model: ChatModel, controller: NavHostController) {
    // Only RatingFeedBack composes this dialog; other states leave it out of composition entirely.
    if (model.feedBackDialogState is FeedbackDialogState.RatingFeedBack) {
        RatingFeedbackDialog(
            controller = controller,
            onDismiss = remember(model) {
                {
                    model.setFeedBackDialogState(FeedbackDialogState.None)
                    // Runs after the state is cleared, so the share hint check sees no open
                    // feedback dialog.
                    model.checkShowShareHint()
                }
            }
        )
    }
    // All three sheets are always composed; the boolean passed to the state decides whether each
    // is open, and since the state holds one subtype at a time, at most one is open.
    DraggableToClose(
        state = rememberDraggableToCloseState(
            model.feedBackDialogState is FeedbackDialogState.MessageFeedBack,
            dismissThreshold = 300f,
        ),
        onDismiss = remember(model) {
            {
                model.setFeedBackDialogState(FeedbackDialogState.None)
            }
        },
    ) {
        // Receives the whole state rather than the matched subtype; dragging past the 300f
        // threshold and the dialog's own dismiss both reset to None.
        FeedbackDialog(
            dialogState = model.feedBackDialogState,
            onDismiss = remember(model) {
                {
                    model.setFeedBackDialogState(FeedbackDialogState.None)
                }
            },
        )
    }
    DraggableToClose(
        state = rememberDraggableToCloseState(
            model.feedBackDialogState is FeedbackDialogState.WikiFeedBack,
            dismissThreshold = 300f,
        ),
        onDismiss = remember(model) {
            {
                model.setFeedBackDialogState(FeedbackDialogState.None)
            }
        },
    ) {
        FeedbackDialog(
            dialogState = model.feedBackDialogState,
            onDismiss = remember(model) {
                {
                    model.setFeedBackDialogState(FeedbackDialogState.None)
                }
            },
        )
    }
    DraggableToClose(
        state = rememberDraggableToCloseState(
            model.feedBackDialogState is FeedbackDialogState.FeedbackCall,
            dismissThreshold = 300f,
        ),
        onDismiss = remember(model) {
            {
                // Both dismiss routes of the call sheet close the dislike before clearing the
                // state.
                model.kimiCallState.closeDislike()
                model.setFeedBackDialogState(FeedbackDialogState.None)
            }
        },
    ) {
        FeedbackDialog(
            dialogState = model.feedBackDialogState,
            onDismiss = remember(model) {
                {
                    model.kimiCallState.closeDislike()
                    model.setFeedBackDialogState(FeedbackDialogState.None)
                }
            },
        )
    }
}
