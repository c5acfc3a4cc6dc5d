/*
 * Handles a successful WeChat update by logging the response, asking AccountManager to refresh
 * user info, toasting a success message and then calling the view model's hideLoading.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.model.UserWechat
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_avatar_update_success
import kimi.shared.generated.resources.profile_bound_wechat_success

private class AccountProfileWechatSuccess(
    private val req: UserWechat,
    private val model: AccountProfileViewModel,
) {
    suspend operator fun invoke(response: KimiSuccessResponse<BaseResponse>) {
        Log.d("AccountProfilePage") { "update user wechat success, msg: $response" }
        // The callback writes its argument's wxUser.name into the page model's userWechatName
        // value.
        AccountManager.refreshUserInfo {
            model.model.userWechatName.value = it.wxUser.name
        }
        // A false synAvatar selects the bound-WeChat success message, a true one the avatar-update
        // message.
        showToast(
            if (!req.synAvatar) {
                Res.string.profile_bound_wechat_success
            } else {
                Res.string.profile_avatar_update_success
            }
        )
        model.hideLoading()
    }
}
