/*
 * Asks the user to confirm deleting a moment in a dialog, and deletes it only on confirmation. The
 * view model's dialog builder receives a title, a cancel button on the left and an error-coloured
 * delete button on the right. Only a tap on the right button launches a DeleteMomentTask in the
 * view model's coroutine scope.
 */
package com.garnolio.kimichat.community.topic

import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.logic.CommunityEvents

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.delete_moment_confirmed

import kotlinx.coroutines.launch

internal class DeleteMomentDialog(
    private val viewModel: TopicFeedListViewModel,
    private val event: CommunityEvents.MoreMenuEvent
) {

    fun show() {
        viewModel.showDialog {
            configureDialog(viewModel, event, this)
        }
    }

    private fun configureDialog(
        model: TopicFeedListViewModel,
        event: CommunityEvents.MoreMenuEvent,
        builder: KimiDialogOptions.Builder
    ) {
        builder.title(getStringResource(Res.string.delete_moment_confirmed))
        builder.leftButtonText(getStringResource(Res.string.cancel))
        builder.rightButtonText(getStringResource(Res.string.delete))
        builder.rightButtonColor(DialogColor.TextError)
        builder.onRightButtonClick {
            // The click callback is not suspending, so the delete request runs in a new coroutine.
            // That coroutine belongs to the view model's scope, so the request is not tied to the
            // dialog's lifetime.
            model.kimiViewModelScope.launch {
                DeleteMomentTask(model, event).execute()
            }
        }
    }
}
