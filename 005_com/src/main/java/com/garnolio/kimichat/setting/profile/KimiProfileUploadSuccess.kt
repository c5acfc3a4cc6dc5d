/*
 * Finishes a successful profile upload on the view model. It confirms with a toast and refreshes
 * name-dependent data when a name was sent. It then clears loading and signals the page to go
 * back.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_name_update_success

internal suspend fun AccountProfileViewModel.onKimiProfileUploadSuccess(
    name: String?,
    response: KimiSuccessResponse<Boolean>,
) {
    Log.d("AccountProfilePage") { "upload success, msg: $response" }
    showToast(Res.string.profile_name_update_success)

    //如果是修改昵称，则刷新用户信息
    name?.let {
        AccountManager.refreshUserInfo { user ->
            model.userWechatName.value = user.wxUser.name
        }
        //如果修改了用户名，需要刷新欢迎页列表的界面
        WelcomeServiceManager.init()
    }
    // These last two steps run whether or not a name was given; the back event is set only after
    // loading is hidden.
    hideLoading()
    model.backEvent.value = true
}
