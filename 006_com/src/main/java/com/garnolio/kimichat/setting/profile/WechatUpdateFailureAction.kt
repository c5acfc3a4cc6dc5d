/*
 * Shows an error toast when updating the user's WeChat data fails, with the server's detail text
 * embedded, then hides the loading state.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.account.model.UserWechat
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.profile_avatar_update_error
import kimi.composeapp.generated.resources.profile_bound_wechat_error
import org.jetbrains.compose.resources.getString

class WechatUpdateFailureAction(
    private val req: UserWechat,
    private val model: AccountProfileViewModel
) {

    suspend operator fun invoke(response: KimiFailureResponse) {
        Log.d("AccountProfilePage") { "update user wechat failed, msg: $response," }
        // A missing errData or detail becomes an empty string, so the message always has a
        // non-null argument to format.
        val errMsg = response.errData?.detail.orEmpty()
        // req.synAvatar picks the message: false gives the WeChat binding error, true the avatar
        // update error.
        val tips = if (!req.synAvatar) {
            getString(Res.string.profile_bound_wechat_error, errMsg)
        } else {
            getString(Res.string.profile_avatar_update_error, errMsg)
        }
        showToast(tips)
        model.hideLoading()
    }
}
