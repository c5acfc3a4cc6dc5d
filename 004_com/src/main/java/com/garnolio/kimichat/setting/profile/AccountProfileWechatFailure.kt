/*
 * Handles a failed WeChat update request by logging it, toasting an error, then calling the view
 * model's hideLoading.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.account.model.UserWechat
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_avatar_update_error
import kimi.shared.generated.resources.profile_bound_wechat_error

private class AccountProfileWechatFailure(
    private val req: UserWechat,
    private val model: AccountProfileViewModel,
) {
    suspend operator fun invoke(response: KimiFailureResponse) {
        Log.d("AccountProfilePage") { "update user wechat failed, msg: $response," }
        // The request's synAvatar flag picks the message: false gives the bound-WeChat error, true
        // the avatar-update error; either way the server's detail text, or an empty string, fills
        // the argument.
        showToast(
            if (!req.synAvatar) {
                getStringResource(Res.string.profile_bound_wechat_error, response.errData?.detail ?: "")
            } else {
                getStringResource(Res.string.profile_avatar_update_error, response.errData?.detail ?: "")
            }
        )
        model.hideLoading()
    }
}
