/*
 * Binds a received WeChat id to the current account and reports the outcome. The view model's
 * syncAvatar flag chooses between a plain binding and an avatar update. The flag is captured into
 * the request and then cleared. Both callbacks therefore choose their toast and error text from
 * the captured value, not the current flag. Each callback also ends by hiding loading, so the page
 * never stays in its loading state after a reply.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.account.model.UserWechat
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_avatar_update_error
import kimi.shared.generated.resources.profile_avatar_update_success
import kimi.shared.generated.resources.profile_bound_wechat_error
import kimi.shared.generated.resources.profile_bound_wechat_success
import com.garnolio.kimichat.account.AccountManager

internal suspend inline fun AccountProfileViewModel.onWechatIdReceived(wechatId: String) {
    Log.d("AccountProfilePage") { "get wechat id: $wechatId" }
    val userWechat = UserWechat(
        "<WECHAT_APP_ID>",
        wechatId,
        syncAvatar,
    )
    // Cleared once captured, so a later binding syncs the avatar only if the flag is set again
    // first.
    syncAvatar = false

    UserApiService.bindUserWechat(
        wechat = userWechat,
        onSuccess = {
            Log.d("AccountProfilePage") { "update user wechat success, msg: $it" }

            AccountManager.refreshUserInfo { user ->
                model.userWechatName.value = user.wxUser.name
            }

            showToast(
                if (!userWechat.synAvatar) {
                    Res.string.profile_bound_wechat_success
                } else {
                    Res.string.profile_avatar_update_success
                }
            )
            hideLoading()
        },
        onFailure = {
            Log.d("AccountProfilePage") { "update user wechat failed, msg: $it," }
            showToast(
                if (!userWechat.synAvatar) {
                    // A missing error detail becomes an empty string in the formatted message.
                    getStringResource(Res.string.profile_bound_wechat_error, it.errData?.detail.orEmpty())
                } else {
                    getStringResource(Res.string.profile_avatar_update_error, it.errData?.detail.orEmpty())
                }
            )
            hideLoading()
        }
    )
}
