/*
 * After a successful WeChat update, refreshes the user info, shows a toast chosen by req.synAvatar
 * and hides the loading state.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.model.UserWechat
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.profile_avatar_update_success
import kimi.composeapp.generated.resources.profile_bound_wechat_success

/**
 * 更新用户微信信息成功
 */
class WechatUpdateSuccessAction(
    private val req: UserWechat,
    private val model: AccountProfileViewModel
) {

    suspend operator fun invoke(response: KimiSuccessResponse<BaseResponse>) {
        Log.d("AccountProfilePage") { "update user wechat success, msg: $response" }
        // The callback writes the refreshed WeChat user name into userWechatName; the response
        // itself is only logged.
        AccountManager.refreshUserInfo { info ->
            model.model.userWechatName.value = info.wxUser.name
        }

        // synAvatar false selects the binding-success text and true the avatar-update text, the
        // same choice WechatUpdateFailureAction makes for errors.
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
