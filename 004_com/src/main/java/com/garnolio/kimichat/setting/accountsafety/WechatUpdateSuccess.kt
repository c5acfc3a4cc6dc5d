/*
 * Handles a successful WeChat bind response by logging it, refreshing user info to set
 * userWechatName from the refreshed wxUser name, showing a toast chosen by synAvatar, hiding
 * loading and tracking the success.
 */
package com.garnolio.kimichat.setting.accountsafety

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.account.model.UserWechat
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_avatar_update_success
import kimi.shared.generated.resources.profile_bound_wechat_success

internal suspend fun AccountSafetyViewModel.wechatUpdateSuccess(req: UserWechat,response: KimiSuccessResponse<BaseResponse>){
    Log.i(AccountSafetyViewModel.TAG) {
        "update user wechat success, msg: $response"
    }
    AccountManager.refreshUserInfo {
        model.userWechatName.value = it.wxUser.name
    }
    // synAvatar false, as sent by the init collector, selects the bound-WeChat message; true
    // selects the avatar-update message.
    showToast(msg = if (!req.synAvatar) Res.string.profile_bound_wechat_success else Res.string.profile_avatar_update_success)
    hideLoading()
    LoginTracker.accountSecurityBindSuccess(LoginTracker.LoginWay.Wechat.value)
}
