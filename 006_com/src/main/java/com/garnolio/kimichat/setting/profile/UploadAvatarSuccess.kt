/*
 * Handles a successful avatar upload by logging the response and refreshing the account's user
 * info.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.account.model.AccountProfile
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiSuccessResponse

internal suspend fun uploadAvatarSuccess(
    response: KimiSuccessResponse<AccountProfile>,
    model: AccountProfileViewModel
) {
    Log.d(tag = "AccountProfilePage") { "upload avatar success, msg: $response" }
    AccountManager.refreshUserInfo {
        // The refresh callback only updates the model's WeChat name from the refreshed user.
        model.model.userWechatName.value = it.wxUser.name
    }
}
