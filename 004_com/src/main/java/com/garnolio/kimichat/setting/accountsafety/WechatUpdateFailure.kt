package com.garnolio.kimichat.setting.accountsafety

import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.account.model.UserWechat
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_avatar_update_error
import kimi.shared.generated.resources.profile_bound_wechat_error

/**
 * Mirrors wechatUpdateSuccess: the error toast depends on synAvatar, and the server's errorString
 * (the error body's detail, empty when there is none) is passed into the string resource.
 */
internal fun AccountSafetyViewModel.wechatUpdateFailure(req: UserWechat, response: KimiFailureResponse){
    Log.i(AccountSafetyViewModel.TAG) {
        "update user wechat failed, msg: $response,"
    }
    showToast(getStringResource(if (!req.synAvatar) Res.string.profile_bound_wechat_error else Res.string.profile_avatar_update_error, response.errData?.detail.orEmpty()))
    hideLoading()
    // Tracks with the response message, while the toast uses errorString.
    LoginTracker.accountSecurityBindFail(LoginTracker.LoginWay.Wechat.value, response.message)
}
