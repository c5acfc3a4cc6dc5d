/*
 * Applies the outcome of a comment deletion on the UI thread. When both new values are present,
 * they replace the view model's comment and moment state and a success toast is shown; otherwise a
 * toast shows the server message or a generic retry text.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.community.data.RpcResponse
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.delete_failed_and_retry
import kimi.shared.generated.resources.delete_succeed

//在Ui线程更新本地状态和处理Ui
fun deleteCommentUiUpdate(
    newComments: ListCommentsResponse?,
    newMoment: Feed?,
    viewModel: CommunityMomentDetailViewModel,
    response: RpcResponse<Boolean>
) {
    // When called from deleteCommentInternalAction, both values are null exactly when the server
    // did not confirm the deletion.
    if (newComments != null && newMoment != null) {
        Log.e("CommunityMomentDetailViewModel") { "update comment dele" }
        viewModel.model.commentsState = newComments
        viewModel.model.momentState = newMoment
        showToast(
            getStringResource(Res.string.delete_succeed)
        )
    } else {
        // response.message takes precedence, and the fallback string is used only when the message
        // is null.
        showToast(
            message = response.message ?: getStringResource(Res.string.delete_failed_and_retry)
        )
    }
}
