/*
 * Mutes or unmutes one object through the view model's mute service, may toast the result, then
 * passes the target id and a success flag to the callback.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.MuteRequest
import com.garnolio.kimi.proto.moment.v1.UnMuteRequest
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_success

internal suspend fun onDislikeMute(
    clickParam: Boolean,
    viewModel: CommunityMomentDetailViewModel,
    type: MuteObjectType,
    targetId: String,
    isFeedbackUI: Boolean,
    action: (id: String, ok: Boolean) -> Unit
) {
    if (clickParam) {
        val resp = viewModel.muteService.mute(
            MuteRequest(
                objectType = type,
                objectId = targetId,
            )
        ).apply {
            // Mute toasts are skipped in the feedback UI; otherwise a successful response with an
            // empty message toasts the feedback_success string instead.
            if (!isFeedbackUI) {
                if (data == null) {
                    message.showToast()
                } else {
                    message.run { if (isEmpty()) getStringResource(Res.string.feedback_success) else this }
                        .showToast()
                }
            }
        }
        // Mute counts as successful whenever the response carries data, whatever its message says.
        action.invoke(targetId, resp.data != null)
    } else {
        viewModel.muteService.unMute(
            UnMuteRequest(
                objectType = type,
                objectId = targetId,
            )
        ).apply {
            // Unmute has no data check: any non-empty message is toasted and also reported to the
            // callback as failure.
            if (message.isNotEmpty()) {
                message.showToast()
            }
        }.let { action.invoke(targetId, it.message.isEmpty()) }
    }
}
